/*
 * Builds the entry list for a screen of settings and links. It has a settings section with the
 * language item, a support section of link items, and a legal section only when a terms or privacy
 * address exists. Link addresses come from the CountryLinks set chosen by the user's country code.
 * Every lookup tolerates that set being null by passing a null address.
 */
package unnamed;

import com.renrito.colorcatch.core.appcountry.domain.AppCountry;
import com.renrito.colorcatch.customization.Customization;
import com.renrito.colorcatch.more.domain.data.CountryLinks;
import com.renrito.colorcatch.more.domain.data.CountryUrls;
import com.renrito.nipponpaintcolourcreations.R;

import java.util.List;
import kotlin.collections.CollectionsKt;
import java.util.Locale;

public final class MoreItemProvider implements MoreDataSource {
    public final String getCountryCode() {
        String locale = AppCountry.instance.getUserCountryISO();
        // Locale.ROOT keeps upper-casing independent of the device language, so "it" always
        // becomes "IT". A missing country code stays null.
        return locale != null ? locale.toUpperCase(Locale.ROOT) : null;
    }

    public final CountryLinks getCountryLinks() {
        // CountryUrls receives the code even when it is null. A null result leaves every link
        // address below null and drops the legal section.
        return CountryUrls.INSTANCE.countryLinks(getCountryCode());
    }

    @Override
    public List getData() {
        CountryLinks countryLinks = getCountryLinks();
        // Entries are collected in a list builder, and CollectionsKt.build turns it into the
        // returned list on every return path.
        List result = CollectionsKt.createListBuilder();

        // === Settings ===
        result.add(new MoreItem.MoreHeaderItem(R.string.settings));
        // The language item carries the LanguageSetting key in place of an address.
        result.add(new MoreItem.MoreLinkItem(
                R.string.language,
                R.drawable.ic_language_24px,
                null, null, LanguageSetting.INSTANCE.getKey(), null
        ));

        // === Support ===
        result.add(new MoreItem.MoreHeaderItem(R.string.support));
        result.add(new MoreItem.MoreLinkItem(
                R.string.video_guide,
                R.drawable.ic_video_guide_24px,
                countryLinks != null ? countryLinks.getGuideUrl() : null,
                null, null, null
        ));
        result.add(new MoreItem.MoreLinkItem(
                R.string.contact_us,
                R.drawable.ic_contact_mail_24px,
                countryLinks != null ? countryLinks.getContactUrl() : null,
                null, null, null
        ));
        result.add(new MoreItem.MoreLinkItem(
                R.string.book_a_painter,
                R.drawable.ic_paint_24px,
                countryLinks != null ? countryLinks.getBookPainterUrl() : null,
                null, null, null
        ));
        result.add(new MoreItem.MoreLinkItem(
                R.string.color_advisory,
                R.drawable.ic_palette_24px,
                countryLinks != null ? countryLinks.getAdvisoryUrl() : null,
                null, null, null
        ));
        result.add(new MoreItem.MoreLinkItem(
                R.string.paint_calculator,
                R.drawable.ic_calculator,
                countryLinks != null ? countryLinks.getPaintCalculatorUrl() : null,
                null, null, null
        ));
        // The feedback item reuses the contact address.
        result.add(new MoreItem.MoreLinkItem(
                R.string.give_us_feedback,
                R.drawable.ic_thumb_up_24px,
                countryLinks != null ? countryLinks.getContactUrl() : null,
                null, null, null
        ));
        // About is the only item that also passes the Customization about URL next to the country
        // address.
        result.add(new MoreItem.MoreLinkItem(
                R.string.about,
                R.drawable.ic_info_24px,
                countryLinks != null ? countryLinks.getAboutUsUrl() : null,
                Customization.instance.getAboutUrl(), null, null
        ));

        // === Legal ===
        if (countryLinks != null) {
            // The legal header is added only when countryLinks exists and the terms or privacy
            // address is non-empty. Each branch that reaches build here returns the list without a
            // legal section.
            CharSequence terms = countryLinks.getTermsUrl();
            if (!(terms == null || terms.length() == 0)) {
                // noop
            } else {
                CharSequence privacy = countryLinks.getPrivacyUrl();
                if (!(privacy == null || privacy.length() == 0)) {
                    // noop
                } else {
                    return CollectionsKt.build(result);
                }
            }
        } else {
            return CollectionsKt.build(result);
        }

        result.add(new MoreItem.MoreHeaderItem(R.string.legal));

        String termsUrl = countryLinks.getTermsUrl();
        // Each item below is guarded only by a null check, so it is listed whenever its address is
        // non-null.
        if (termsUrl != null) {
            result.add(new MoreItem.MoreLinkItem(
                    R.string.terms_of_services,
                    R.drawable.ic_plain_text_24px,
                    termsUrl,
                    null, null, null
            ));
        }

        String privacyUrl = countryLinks.getPrivacyUrl();
        if (privacyUrl != null) {
            result.add(new MoreItem.MoreLinkItem(
                    R.string.privacy_policy,
                    R.drawable.ic_plain_text_24px,
                    privacyUrl,
                    null, null, null
            ));
        }

        return CollectionsKt.build(result);
    }
}
