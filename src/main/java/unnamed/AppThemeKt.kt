/*
 * Wraps content in a Material 3 theme whose color roles all come from the md_theme_* color
 * resources. The darkTheme flag chooses between the dark and light scheme builders, and it
 * defaults to the system setting.
 */
package unnamed

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import com.renrito.nipponpaintcolourcreations.R

/**
 * Roles passed explicitly override the builder's defaults. Any role left out, such as error,
 * outline, scrim or the finer surface-container tones, keeps the default of whichever builder is
 * chosen.
 */
@Composable
fun AppTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    content: @Composable() () -> Unit
) {
    // MaterialTheme publishes this scheme to everything composed inside content, so
    // MaterialTheme.colorScheme there returns these values.
    MaterialTheme(
        colorScheme = if (darkTheme) {
            // Both branches pass the same resource ids. The two schemes therefore differ only in
            // the roles left to builder defaults and in how colorResource resolves each id against
            // the current resource configuration.
            darkColorScheme(
                primary = colorResource(id = R.color.md_theme_primary),
                onPrimary = colorResource(id = R.color.md_theme_onPrimary),
                primaryContainer = colorResource(id = R.color.md_theme_primaryContainer),
                onPrimaryContainer = colorResource(id = R.color.md_theme_onPrimaryContainer),
                secondary = colorResource(id = R.color.md_theme_secondary),
                onSecondary = colorResource(id = R.color.md_theme_onSecondary),
                secondaryContainer = colorResource(id = R.color.md_theme_secondaryContainer),
                onSecondaryContainer = colorResource(id = R.color.md_theme_onSecondaryContainer),
                tertiary = colorResource(id = R.color.md_theme_tertiary),
                onTertiary = colorResource(id = R.color.md_theme_onTertiary),
                tertiaryContainer = colorResource(id = R.color.md_theme_tertiaryContainer),
                onTertiaryContainer = colorResource(id = R.color.md_theme_onTertiaryContainer),
                background = colorResource(id = R.color.md_theme_background),
                onBackground = colorResource(id = R.color.md_theme_onBackground),
                surface = colorResource(id = R.color.md_theme_surface),
                onSurface = colorResource(id = R.color.md_theme_onSurface),
                surfaceVariant = colorResource(id = R.color.md_theme_surfaceVariant),
                onSurfaceVariant = colorResource(id = R.color.md_theme_onSurfaceVariant),
                surfaceContainer = colorResource(id = R.color.md_theme_surfaceContainer),
                inverseOnSurface = colorResource(id = R.color.md_theme_inverseOnSurface),
                inverseSurface = colorResource(id = R.color.md_theme_inverseSurface),
                inversePrimary = colorResource(id = R.color.md_theme_inversePrimary),
            )
        } else {
            // colorResource follows the current configuration, not darkTheme. Forcing darkTheme
            // against the system setting switches the builder but still yields the resource values
            // for the system's mode.
            lightColorScheme(
                primary = colorResource(id = R.color.md_theme_primary),
                onPrimary = colorResource(id = R.color.md_theme_onPrimary),
                primaryContainer = colorResource(id = R.color.md_theme_primaryContainer),
                onPrimaryContainer = colorResource(id = R.color.md_theme_onPrimaryContainer),
                secondary = colorResource(id = R.color.md_theme_secondary),
                onSecondary = colorResource(id = R.color.md_theme_onSecondary),
                secondaryContainer = colorResource(id = R.color.md_theme_secondaryContainer),
                onSecondaryContainer = colorResource(id = R.color.md_theme_onSecondaryContainer),
                tertiary = colorResource(id = R.color.md_theme_tertiary),
                onTertiary = colorResource(id = R.color.md_theme_onTertiary),
                tertiaryContainer = colorResource(id = R.color.md_theme_tertiaryContainer),
                onTertiaryContainer = colorResource(id = R.color.md_theme_onTertiaryContainer),
                background = colorResource(id = R.color.md_theme_background),
                onBackground = colorResource(id = R.color.md_theme_onBackground),
                surface = colorResource(id = R.color.md_theme_surface),
                onSurface = colorResource(id = R.color.md_theme_onSurface),
                surfaceVariant = colorResource(id = R.color.md_theme_surfaceVariant),
                onSurfaceVariant = colorResource(id = R.color.md_theme_onSurfaceVariant),
                surfaceContainer = colorResource(id = R.color.md_theme_surfaceContainer),
                inverseOnSurface = colorResource(id = R.color.md_theme_inverseOnSurface),
                inverseSurface = colorResource(id = R.color.md_theme_inverseSurface),
                inversePrimary = colorResource(id = R.color.md_theme_inversePrimary),
            )
        },
        content = content
    )
}
