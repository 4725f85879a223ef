/*
 * The directory's pages: one category of selling points each, with its server id, label and icon.
 */
package unnamed

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.renrito.nipponpaintcolourcreations.R

data class DirectoryEntry(
    val id: Int,
    @StringRes val name: Int,
    @DrawableRes val iconRes: Int,
)

/**
 * Fixed list of four categories numbered 1 to 4, in display order; the first and fourth entries
 * reuse the same drawable.
 */
val directoryEntries =
    listOf(
        DirectoryEntry(1, R.string.retail_stores_near_you, R.drawable.ic_directory_painters),
        DirectoryEntry(
            2,
            R.string.painting_companies_near_you,
            R.drawable.ic_directory_painting_company,
        ),
        DirectoryEntry(3, R.string.architects_near_you, R.drawable.ic_directory_architect_new),
        DirectoryEntry(4, R.string.distributors_near_you, R.drawable.ic_directory_painters),
    )
