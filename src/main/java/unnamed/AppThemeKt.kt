/*
 * Wraps content in a Material 3 theme whose color roles all come from color resources with ids
 * supplied by vj0. The darkTheme flag chooses between the dark and light scheme builders, and it
 * defaults to the system setting.
 */
package unnamed

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource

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
                primary = colorResource(id = vj0.n()),
                onPrimary = colorResource(id = vj0.f()),
                primaryContainer = colorResource(id = vj0.o()),
                onPrimaryContainer = colorResource(id = vj0.g()),
                secondary = colorResource(id = vj0.p()),
                onSecondary = colorResource(id = vj0.h()),
                secondaryContainer = colorResource(id = vj0.q()),
                onSecondaryContainer = colorResource(id = vj0.i()),
                tertiary = colorResource(id = vj0.u()),
                onTertiary = colorResource(id = vj0.l()),
                tertiaryContainer = colorResource(id = vj0.v()),
                onTertiaryContainer = colorResource(id = vj0.m()),
                background = colorResource(id = vj0.a()),
                onBackground = colorResource(id = vj0.e()),
                surface = colorResource(id = vj0.r()),
                onSurface = colorResource(id = vj0.j()),
                surfaceVariant = colorResource(id = vj0.t()),
                onSurfaceVariant = colorResource(id = vj0.k()),
                surfaceContainer = colorResource(id = vj0.s()),
                inverseOnSurface = colorResource(id = vj0.b()),
                inverseSurface = colorResource(id = vj0.d()),
                inversePrimary = colorResource(id = vj0.c()),
            )
        } else {
            // colorResource follows the current configuration, not darkTheme. Forcing darkTheme
            // against the system setting switches the builder but still yields the resource values
            // for the system's mode.
            lightColorScheme(
                primary = colorResource(id = vj0.n()),
                onPrimary = colorResource(id = vj0.f()),
                primaryContainer = colorResource(id = vj0.o()),
                onPrimaryContainer = colorResource(id = vj0.g()),
                secondary = colorResource(id = vj0.p()),
                onSecondary = colorResource(id = vj0.h()),
                secondaryContainer = colorResource(id = vj0.q()),
                onSecondaryContainer = colorResource(id = vj0.i()),
                tertiary = colorResource(id = vj0.u()),
                onTertiary = colorResource(id = vj0.l()),
                tertiaryContainer = colorResource(id = vj0.v()),
                onTertiaryContainer = colorResource(id = vj0.m()),
                background = colorResource(id = vj0.a()),
                onBackground = colorResource(id = vj0.e()),
                surface = colorResource(id = vj0.r()),
                onSurface = colorResource(id = vj0.j()),
                surfaceVariant = colorResource(id = vj0.t()),
                onSurfaceVariant = colorResource(id = vj0.k()),
                surfaceContainer = colorResource(id = vj0.s()),
                inverseOnSurface = colorResource(id = vj0.b()),
                inverseSurface = colorResource(id = vj0.d()),
                inversePrimary = colorResource(id = vj0.c()),
            )
        },
        content = content
    )
}
