/*
 * First-start country choice: a title and one row per offered country (its name in the device
 * language and its ISO code). The current choice is marked; tapping a row reports its code.
 */
package com.renrito.colorcatch.core.appcountry.presentation.screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.renrito.nipponpaintcolourcreations.R
import java.util.Locale

@Composable
fun SelectCountryScreen(
    countryList: List<String>,
    selectedCountry: String?,
    onCountrySelect: (String) -> Unit,
) {
    Surface(modifier = Modifier.fillMaxSize()) {
        Column(modifier = Modifier.fillMaxSize().safeDrawingPadding()) {
            Text(
                text = stringResource(R.string.select_your_country),
                style = MaterialTheme.typography.headlineSmall,
                modifier = Modifier.padding(24.dp),
            )
            LazyColumn(modifier = Modifier.fillMaxWidth()) {
                items(countryList) { code ->
                    CountryRow(code, code.equals(selectedCountry, ignoreCase = true)) { onCountrySelect(code) }
                    HorizontalDivider()
                }
            }
        }
    }
}

@Composable
private fun CountryRow(code: String, selected: Boolean, onClick: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .testTag("country_$code")
            .padding(horizontal = 24.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        RadioButton(selected = selected, onClick = onClick)
        Column(modifier = Modifier.padding(start = 16.dp)) {
            Text(text = Locale("", code).displayCountry, style = MaterialTheme.typography.bodyLarge)
            Text(text = code, style = MaterialTheme.typography.bodySmall)
        }
    }
}
