/*
 * Entries of the "More" screen: category headers and link rows. A link row opens a web page (with
 * an offline fallback page), a route of the app, or a target route; action() tells which.
 */
package unnamed

import android.net.Uri

sealed class MoreItem {
    data class MoreHeaderItem(private val titleRes: Int) : MoreItem() {
        fun titleRes(): Int = titleRes
    }

    data class MoreLinkItem(
        private val titleRes: Int,
        private val iconRes: Int,
        private val link: String? = null,
        private val fallbackLink: String? = null,
        private val route: String? = null,
        private val target: String? = null,
    ) : MoreItem() {
        fun titleRes(): Int = titleRes
        fun iconRes(): Int = iconRes
        fun link(): String? = link
        fun route(): String? = route
        fun target(): String? = target

        /** A route wins over a target, a target over a web link; null when there is nothing to open. */
        fun action(): MoreAction? = when {
            !route.isNullOrBlank() -> MoreAction.OpenRoute(route)
            !target.isNullOrBlank() -> MoreAction.OpenRoute(target)
            !link.isNullOrBlank() -> MoreAction.OpenLink(link, fallbackLink?.takeIf { it.isNotBlank() })
            else -> null
        }
    }
}

sealed class MoreAction {
    data class OpenRoute(val route: String) : MoreAction()

    data class OpenLink(val url: String, val fallbackUrl: String?) : MoreAction() {
        /** The web view destination: url in the path, fallback as offlineUrl, with a top bar. */
        fun webViewRoute(): String =
            "webview/${Uri.encode(url)}?offlineUrl=${Uri.encode(fallbackUrl ?: "")}&hasNavigation=true"
    }
}
