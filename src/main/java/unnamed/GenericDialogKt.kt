/*
 * Builds a modal dialog as a 300 dp elevated card and supplies ready-made action buttons for it.
 * GenericDialog opens the platform dialog window and passes its arguments to DialogContent, which
 * sets the card's width and elevation. DialogContent hands them on to DialogCardContent, which
 * stacks the optional title, text and custom content and then lays out the action slots. Callers
 * pass actions as composable lambdas, usually built with GenericDialogAction or
 * GenericDialogMenuAction, whose colours and weights come from the GenericDialogActionType they
 * receive. Nothing is remembered between recompositions: the dialog shows for as long as
 * GenericDialog stays in composition, so hiding it is up to the caller.
 */
package unnamed

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ElevatedCard
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.compose.material.ContentAlpha
import com.renrito.core.standardui.components.GenericDialogActionType

/**
 * Composable principal para mostrar diálogos genéricos con acciones personalizadas
 * 
 * Con exactamente 2 acciones las coloca en una fila con un separador vertical;
 * en otro caso las apila con separadores horizontales.
 * 
 * @param title Título del diálogo (opcional)
 * @param text Texto descriptivo del diálogo (opcional)
 * @param content Contenido personalizado del diálogo (opcional)
 * @param actions Lista de acciones (botones) que se mostrarán en el diálogo
 * @param dismissOnClickOutside Si True, el diálogo se cerrará al hacer clic fuera
 * @param dismissOnBackPress Si True, el diálogo se cerrará al presionar el botón atrás
 * @param onDismiss Función que se ejecuta cuando el diálogo se cierra
 */
@Composable
fun GenericDialog(
    title: String? = null,
    text: String? = null,
    content: @Composable (() -> Unit)? = null,
    actions: List<@Composable () -> Unit>,
    dismissOnClickOutside: Boolean = false,
    dismissOnBackPress: Boolean = false,
    onDismiss: (() -> Unit)? = null,
) {
    // onDismissRequest only fires for the gestures enabled in DialogProperties. With both flags at
    // their default of false, neither a back press nor an outside tap reaches onDismiss, so the
    // caller has to stop composing the dialog from one of its own actions.
    Dialog(
        onDismissRequest = {
            onDismiss.callIfNotNull()
        },
        properties = DialogProperties(
            dismissOnBackPress = dismissOnBackPress,
            dismissOnClickOutside = dismissOnClickOutside
        )
    ) {
        // Width and padding are fixed here rather than exposed. The card is 300 dp wide, and 16 dp
        // is the base inset from which every inner spacing in DialogCardContent is derived, such
        // as the 26 dp side inset of the text and the 4 dp divider gaps.
        DialogContent(
            width = 300.dp,
            title = title,
            padding = 16.dp,
            text = text,
            content = content,
            actions = actions
        )
    }
}

/**
 * Extension function para invocar la función onDismiss si no es null
 * 
 * Esta función proporciona un wrapper seguro para la función onDismiss,
 * evitando errores si el callback es null.
 */
private fun (() -> Unit)?.callIfNotNull() {
    // The ?. operator turns a null receiver into a no-op, which lets GenericDialog pass its
    // nullable onDismiss straight into onDismissRequest.
    this?.invoke()
}

/**
 * Composable privado que contiene la estructura principal del contenido del diálogo
 * 
 * Esta función maneja la distribución visual del diálogo incluyendo título, texto,
 * contenido personalizado y acciones con sus respectivos separadores.
 * 
 * @param width Ancho del diálogo en dp
 * @param title Título opcional del diálogo
 * @param padding Padding interno del diálogo
 * @param text Texto descriptivo del diálogo
 * @param content Contenido personalizado del diálogo
 * @param actions Lista de acciones (botones) del diálogo
 */
@Composable
private fun DialogContent(
    width: Dp,
    title: String?,
    padding: Dp,
    text: String?,
    content: @Composable (() -> Unit)?,
    actions: List<@Composable () -> Unit>,
) {
    // The fixed width on the card bounds the whole layout below. DialogCardContent receives the
    // same width so that two side-by-side actions can each take exactly half of it.
    ElevatedCard(
        modifier = Modifier.width(width),
        elevation = CardDefaults.cardElevation(defaultElevation = 6.dp)
    ) {
        // Called inside the card's content lambda, which supplies the ColumnScope receiver this
        // extension is declared on.
        DialogCardContent(
            title = title,
            padding = padding,
            text = text,
            content = content,
            actions = actions,
            width = width
        )
    }
}

/**
 * Composable privado que contiene el contenido de la tarjeta del diálogo
 * 
 * Esta función maneja la estructura interna de la tarjeta incluyendo la columna
 * principal, título, texto, contenido personalizado y área de acciones.
 * 
 * @param title Título opcional del diálogo
 * @param padding Padding interno del diálogo
 * @param text Texto descriptivo del diálogo
 * @param content Contenido personalizado del diálogo
 * @param actions Lista de acciones (botones) del diálogo
 * @param width Ancho del diálogo en dp
 */
@Composable
private fun ColumnScope.DialogCardContent(
    title: String?,
    padding: Dp,
    text: String?,
    content: @Composable (() -> Unit)?,
    actions: List<@Composable () -> Unit>,
    width: Dp,
) {
    // Centres every child horizontally. Each block below sets its own padding, so the vertical
    // spacing between blocks comes only from those paddings.
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The title has no bottom padding, so when text follows, the gap between them comes from
        // the text's own top padding.
        if (title != null) {
            Text(
                text = title,
                modifier = Modifier.padding(
                    start = padding,
                    top = padding,
                    end = padding,
                    bottom = 0.dp
                ),
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.titleMedium
            )
        }
        
        // The text is inset 10 dp more on each side than the other blocks, so with the default 16
        // dp padding it sits 26 dp from each card edge. It is also the only header block with
        // bottom padding.
        if (text != null) {
            Text(
                text = text,
                modifier = Modifier.padding(
                    start = padding + 10.dp,
                    top = padding,
                    end = padding + 10.dp,
                    bottom = padding
                ),
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.bodyMedium
            )
        }
        
        // Custom content gets horizontal inset only, so any vertical spacing it needs must come
        // from the content itself.
        if (content != null) {
            Box(
                modifier = Modifier
                    .padding(
                        start = padding,
                        top = 0.dp,
                        end = padding,
                        bottom = 0.dp
                    )
                    .align(Alignment.CenterHorizontally),
                contentAlignment = Alignment.TopStart,
            ) {
                content()
            }
        }

        // True when at least one of title, text or content was drawn. It decides whether the first
        // action gets a divider above it, so a dialog made only of actions starts with a button
        // rather than a line.
        val isNotTitleAndtextAndContentNull =
            !(title == null && text == null && content == null)

        // Exactly two actions share a single row. Any other count, including zero or one, goes
        // through the stacked layout, where an empty list draws nothing after the header.
        when (actions.size) {
            2 -> {
                if (isNotTitleAndtextAndContentNull) {
                    // Separates the header from the button row, offset by the full padding (16 dp
                    // by default) rather than the quarter padding used in the stacked layout.
                    HorizontalDivider(
                        modifier = Modifier.padding(top = padding),
                        thickness = 1.dp
                    )
                }

                // The row is 44 dp tall. Because weight uses fill = false, the row may take at
                // most the column's remaining height without being forced to fill it.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f, fill = false)
                        .height(44.dp),
                    horizontalArrangement = Arrangement.SpaceAround,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // A vertical divider is placed only before the second action, so the pair
                    // reads as left and right halves split by one line.
                    actions.forEachIndexed { index, action ->
                        if (index > 0) {
                            VerticalDivider(
                                thickness = 1.dp,
                            )
                        }
                        // Each action gets half of the card width, 150 dp for the default 300 dp,
                        // so both buttons get equal space whatever their labels.
                        Box(
                            modifier = Modifier.width(width / 2),
                            contentAlignment = Alignment.TopStart
                        ){
                            action()
                        }
                    }
                }
            }

            else -> {
                // A divider goes above an action when something was drawn above it, either the
                // header or an earlier action. For example, with a title and three actions, three
                // dividers are drawn; with no header, only the second and third actions get one.
                actions.forEachIndexed { index, action ->
                    if (isNotTitleAndtextAndContentNull || index > 0) {
                        // Dividers above any action but the last get 4 dp (padding / 4) above and
                        // below. The divider above the last action gets only the top gap, so the
                        // final 44 dp row sits directly beneath its line.
                        if (index != actions.lastIndex) {
                            HorizontalDivider(
                                modifier = Modifier
                                    .padding(
                                        top = padding / 4,
                                        bottom = padding / 4
                                    ),
                                thickness = 1.dp,
                            )
                        } else {
                            HorizontalDivider(
                                modifier = Modifier.padding(top = padding / 4),
                                thickness = 1.dp,
                            )
                        }

                    }
                    // Every stacked action fills a full-width row 44 dp high, inset by the base
                    // padding on both sides and centred within it.
                    Row(
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.Center,
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(44.dp)
                            .padding(horizontal = padding),
                    ) {
                        action()
                    }
                }
            }
        }
    }
}

/**
 * Composable para crear acciones de texto en el diálogo
 * 
 * Permite crear acciones de texto con diferentes estilos basados en el tipo de acción.
 * 
 * @param text Texto del botón de acción
 * @param onClick Función que se ejecuta cuando se hace clic en la acción
 * @param type Tipo de acción que determina el estilo visual
 */
@Composable
fun GenericDialogAction(
    text: String,
    onClick: () -> Unit,
    type: GenericDialogActionType = GenericDialogActionType.NORMAL
) {
    // fillMaxWidth makes the button span whatever slot it is placed in: half the card in the
    // two-action row, or the padded full-width row in the stacked layout.
    TextButton(
        onClick = onClick,
        modifier = Modifier.fillMaxWidth()
    ) {
        // TextButton's content lambda has a RowScope receiver, which is why
        // GenericDialogActionText is declared as a RowScope extension.
        GenericDialogActionText(type, text)
    }
}

/**
 * Composable para crear acciones con iconos en el diálogo
 * 
 * Permite crear acciones con iconos de diferentes estilos basados en el tipo de acción.
 * 
 * @param text Texto del botón de acción
 * @param painter Icono que se mostrará en la acción
 * @param onClick Función que se ejecuta cuando se hace clic en la acción
 * @param type Tipo de acción que determina el estilo visual
 */
@Composable
fun GenericDialogAction(
    text: String,
    painter: Painter,
    onClick: () -> Unit,
    type: GenericDialogActionType = GenericDialogActionType.NORMAL
) {
    // Sized like the text-only action. Icon and label are laid out left to right inside the
    // button's row.
    TextButton(
        onClick = onClick,
        modifier = Modifier.fillMaxWidth()
    ) {
        // Receives the button's RowScope, so the icon, spacer and label are placed in a horizontal
        // row.
        GenericDialogIconActionContent(type, painter, text)
    }
}

/**
 * Composable privado que renderiza el texto de una acción de texto
 * 
 * Esta función aplica estilos diferentes al texto según el tipo de acción:
 * colores, pesos de fuente y opacidad apropiados para cada caso.
 * 
 * @param type Tipo de acción que determina el estilo
 * @param text Texto que se mostrará
 */
@Composable
private fun RowScope.GenericDialogActionText(
    type: GenericDialogActionType,
    text: String
) {
    // Colour picks the family, with primary for NORMAL and MAIN and error for the two negative
    // types, while bold weight marks the MAIN variants.
    when (type) {
        GenericDialogActionType.NORMAL -> {
            Text(
                text = text,
                color = MaterialTheme.colorScheme.primary
            )
        }
        GenericDialogActionType.MAIN -> {
            Text(
                text = text,
                color = MaterialTheme.colorScheme.primary,
                fontWeight = FontWeight.Bold
            )
        }
        GenericDialogActionType.MAIN_NEGATIVE -> {
            Text(
                text = text,
                color = MaterialTheme.colorScheme.error,
                fontWeight = FontWeight.Bold
            )
        }
        GenericDialogActionType.NEGATIVE -> {
            Text(
                text = text,
                color = MaterialTheme.colorScheme.error
            )
        }
        // NOT_ACTION only dims the text to the disabled content alpha applied to onSurface. The
        // surrounding TextButton still receives onClick and stays enabled.
        GenericDialogActionType.NOT_ACTION -> {
            Text(
                text = text,
                color = MaterialTheme.colorScheme.onSurface.copy(alpha = ContentAlpha.disabled)
            )
        }
    }
}

/**
 * Composable privado que renderiza el contenido de una acción con icono
 * 
 * Esta función muestra el icono seguido del texto, con estilos apropiados
 * según el tipo de acción seleccionada.
 * 
 * @param type Tipo de acción que determina el estilo
 * @param painter Icono que se mostrará
 * @param text Texto que se mostrará junto al icono
 */
@Composable
private fun RowScope.GenericDialogIconActionContent(
    type: GenericDialogActionType,
    painter: Painter,
    text: String
) {
    // Every branch draws the same 24 dp icon, an 8 dp spacer and the label, with the icon tinted
    // in the label's colour; only the colour and the font weight differ by type.
    when (type) {
        GenericDialogActionType.NORMAL -> {
            // contentDescription is null, so accessibility services skip the icon and announce
            // only the label text.
            Icon(
                painter = painter,
                contentDescription = null,
                modifier = Modifier.size(24.dp),
                tint = MaterialTheme.colorScheme.primary
            )
            Spacer(modifier = Modifier.width(8.dp))
            Text(
                text = text,
                color = MaterialTheme.colorScheme.primary
            )
        }
        GenericDialogActionType.MAIN -> {
            Icon(
                painter = painter,
                contentDescription = null,
                modifier = Modifier.size(24.dp),
                tint = MaterialTheme.colorScheme.primary
            )
            Spacer(modifier = Modifier.width(8.dp))
            Text(
                text = text,
                color = MaterialTheme.colorScheme.primary,
                fontWeight = FontWeight.Bold
            )
        }
        GenericDialogActionType.MAIN_NEGATIVE -> {
            Icon(
                painter = painter,
                contentDescription = null,
                modifier = Modifier.size(24.dp),
                tint = MaterialTheme.colorScheme.error
            )
            Spacer(modifier = Modifier.width(8.dp))
            Text(
                text = text,
                color = MaterialTheme.colorScheme.error,
                fontWeight = FontWeight.Bold
            )
        }
        GenericDialogActionType.NEGATIVE -> {
            Icon(
                painter = painter,
                contentDescription = null,
                modifier = Modifier.size(24.dp),
                tint = MaterialTheme.colorScheme.error
            )
            Spacer(modifier = Modifier.width(8.dp))
            Text(
                text = text,
                color = MaterialTheme.colorScheme.error
            )
        }
        GenericDialogActionType.NOT_ACTION -> {
            // Icon and text share the same dimmed onSurface colour, so the whole action reads as
            // inactive even though its onClick is still wired.
            Icon(
                painter = painter,
                contentDescription = null,
                modifier = Modifier.size(24.dp),
                tint = MaterialTheme.colorScheme.onSurface.copy(alpha = ContentAlpha.disabled)
            )
            Spacer(modifier = Modifier.width(8.dp))
            Text(
                text = text,
                color = MaterialTheme.colorScheme.onSurface.copy(alpha = ContentAlpha.disabled)
            )
        }
    }
}

/**
 * Composable para crear acciones de menú en el diálogo
 * 
 * Permite crear acciones de menú con texto e icono opcional,
 * manejando el clic si se proporciona.
 * 
 * @param text Texto del elemento de menú
 * @param painter Icono opcional que se mostrará en el elemento de menú
 * @param onClick Función opcional que se ejecuta cuando se hace clic en el elemento
 * @param type Tipo de acción que determina el estilo visual
 */
@Composable
fun GenericDialogMenuAction(
    text: String,
    painter: Painter? = null,
    onClick: (() -> Unit)? = null,
    type: GenericDialogActionType = GenericDialogActionType.NORMAL
) {
    // With an icon, SpaceBetween pushes the label to the start and the icon to the end of the
    // full-width row. Without one, the label is centred.
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = if (painter != null) Arrangement.SpaceBetween
        else Arrangement.Center,
        modifier = (
            if (onClick != null) {
                // The click handler is attached only when onClick is given, so a menu row without
                // one does not react to taps and shows no click feedback.
                Modifier.clickable {
                    onClick()
                }
            } else {
                Modifier
            }
        ).fillMaxWidth()
    ) {
        // Los tipos negativos cambian este color, que también tiñe el icono
        var colorType: Color = MaterialTheme.colorScheme.onBackground
        // Menu rows use onBackground as their neutral colour, not primary as in
        // GenericDialogAction. The negative branches reassign colorType before drawing their text,
        // so the same value later tints the icon.
        when (type) {
            GenericDialogActionType.NORMAL -> {
                Text(
                    text = text,
                    color = colorType
                )
            }
            GenericDialogActionType.MAIN -> {
                Text(
                    text = text,
                    color = colorType,
                    fontWeight = FontWeight.Bold
                )
            }
            GenericDialogActionType.MAIN_NEGATIVE -> {
                colorType = MaterialTheme.colorScheme.error
                Text(
                    text = text,
                    color = colorType,
                    fontWeight = FontWeight.Bold
                )
            }
            GenericDialogActionType.NEGATIVE -> {
                colorType = MaterialTheme.colorScheme.error
                Text(
                    text = text,
                    color = colorType
                )
            }
            // This branch leaves colorType untouched, so an icon on a NOT_ACTION row keeps the
            // onBackground tint while only the label is dimmed.
            GenericDialogActionType.NOT_ACTION -> {
                Text(
                    text = text,
                    color = MaterialTheme.colorScheme.onSurface.copy(alpha = ContentAlpha.disabled)
                )
            }
        }
        // The icon is drawn only when a painter is given, and it takes the trailing end of the row
        // set up by SpaceBetween.
        if (painter != null) {
            // ColorFilter.tint recolours the painter's drawn pixels with colorType, so the icon
            // follows the colour chosen above. Like the dialog actions, it has no content
            // description.
            Image(
                painter = painter,
                contentDescription = null,
                modifier = Modifier.size(24.dp),
                colorFilter = ColorFilter.tint(colorType)
            )
        }
    }
}
