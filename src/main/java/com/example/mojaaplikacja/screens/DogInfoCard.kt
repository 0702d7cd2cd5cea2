/*
 * Draws a summary card for one dog: an avatar chosen from its avatarId, with the name, gender and
 * chip number stacked beside it. It only reads fields of the given DogResponse and holds no state.
 */
package com.example.mojaaplikacja.screens

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.mojaaplikacja.api.DogResponse

/** Awatar, imię, płeć i numer chipa psa. */
@Composable
internal fun DogInfoCard(dog: DogResponse) {
    Card(
        modifier = Modifier.fillMaxWidth(),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surfaceVariant)
    ) {
        Row(modifier = Modifier.padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
            // getDogAvatarResource turns the stored avatarId into a drawable resource id for
            // painterResource. The image is fixed at 72 dp whatever the size of the drawable.
            Image(
                painter = painterResource(id = getDogAvatarResource(dog.avatarId)),
                contentDescription = "Avatar psa",
                modifier = Modifier.size(72.dp)
            )
            Spacer(Modifier.width(16.dp))
            Column {
                Text(dog.name, fontSize = 22.sp, fontWeight = FontWeight.Bold)
                Text(dog.gender, fontSize = 14.sp, color = Color.Gray)
                // A null chip number is shown as "brak" rather than the text "null".
                Text("Chip: ${dog.chipNumber ?: "brak"}", fontSize = 14.sp)
            }
        }
    }
}
