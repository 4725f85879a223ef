/*
 * Renders one tip from a CXTipHolder as a fixed-width rounded card with an optional icon, an
 * optional title, a description and optional bottom content. The holder's displayType picks
 * between the centered toast layout and the left-aligned layout with a close button, and ERROR
 * also tints the icon. Every tap target routes back into the holder through handleTap, so the
 * holder alone decides what a tap does.
 */
package unnamed

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.renrito.colorcatch.core.tips.domain.CXTipHolder

@Composable
fun TipView(tipHolder: CXTipHolder) {
    val context: Context = LocalContext.current
    // A holder without a tip draws nothing, because the composable returns before emitting any
    // layout.
    val tip = tipHolder.tip ?: return
    // Only TOAST and ERROR are checked, so any other display type gets the plain left-aligned look
    // with a close button.
    val isToast = tipHolder.displayType == CXTipHolder.TipDisplayType.TOAST
    val isError = tipHolder.displayType == CXTipHolder.TipDisplayType.ERROR

    // The clip comes before the background so that the fill takes the 10dp rounded corners. The
    // outer padding sits outside the clip, which leaves a transparent margin around the card.
    Column(
        modifier = Modifier
            .width(280.dp)
            .padding(10.dp)
            .clip(RoundedCornerShape(10.dp))
            .background(MaterialTheme.colorScheme.surfaceContainerHigh),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = if (isToast) Alignment.CenterHorizontally else Alignment.Start
    ) {
        // Because the Box aligns to TopEnd, the close button overlays the row's top-right corner
        // instead of taking a slot inside the Row.
        Box(
            contentAlignment = Alignment.TopEnd
        ){
            Row(
                modifier = Modifier.padding(10.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Error tips tint the icon with the theme's error color
                tip.secondaryId?.let { iconId ->
                    if (isError) {
                        // secondaryId is used as a drawable resource. When it is null no icon is
                        // drawn and the text column starts at the row's left padding.
                        Icon(
                            painter = painterResource(iconId),
                            contentDescription = null,
                            modifier = Modifier.size(24.dp),
                            tint = MaterialTheme.colorScheme.error
                        )
                    } else {
                        Icon(
                            painter = painterResource(iconId),
                            contentDescription = null,
                            modifier = Modifier.size(24.dp)
                        )
                    }
                }

                // weight(1f) lets the text take whatever width the icon leaves, so long text wraps
                // inside the card rather than pushing past it.
                Column(
                    modifier = Modifier
                        .weight(1f)
                        .padding(start = 10.dp, end = 10.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = if (isToast) Alignment.CenterHorizontally else Alignment.Start
                ) {
                    // NOTE Title
                    tip.tertiaryId?.let {
                        // tertiaryId is read as a string resource, and the title is left out
                        // entirely when it is null.
                        Text(
                            text = context.getString(it),
                            color = MaterialTheme.colorScheme.onSurface,
                            fontWeight = FontWeight.Bold,
                            textAlign = if (isToast) TextAlign.Center else TextAlign.Start
                        )
                    }

                    // NOTE Description
                    Text(
                        text = context.getString(tip.textResId),
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        textAlign = if (isToast) TextAlign.Center else TextAlign.Start,
                        modifier = Modifier.clickable {
                            // Tapping the description calls the same handleTap as the close
                            // button, so in toast mode this text is the only tap target.
                            tipHolder.handleTap(context)
                        }
                    )
                }
            }

            // Toasts get no close button, while every other type shows a 30dp button in the
            // top-right corner.
            if (!isToast) {
                IconButton(
                    onClick = {
                        tipHolder.handleTap(context)
                    },
                    modifier = Modifier.width(30.dp)
                ) {
                    Icon(
                        imageVector = Icons.Filled.Close,
                        contentDescription = "Close"
                    )
                }
            }
        }

        // bottomContent is an optional composable slot. The divider is drawn only when that slot
        // is present, so there is never a stray line under the header.
        tipHolder.bottomContent?.let {
            HorizontalDivider(modifier = Modifier.padding(horizontal = 10.dp, vertical = 2.dp))
            it.invoke()
        }
    }
}
