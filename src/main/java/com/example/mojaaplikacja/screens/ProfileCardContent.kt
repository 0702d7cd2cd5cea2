/*
 * Renders an account-details card from a shared user state: a bold heading in the theme's primary
 * color, a 12dp gap, then one ProfileRow each for email, imie and nazwisko.
 */
package com.example.mojaaplikacja.screens

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.mojaaplikacja.api.UserResponse

/**
 * The state is passed by reference, so when its owner replaces the user the card shows the new
 * values on recomposition.
 */
class ProfileCardContent(
    private val user: MutableState<UserResponse?>
) {

    @Composable
    fun ColumnScope.Content() {

        Column(
            modifier = Modifier.padding(16.dp)
        ) {

            Text(
                "Dane konta",
                fontWeight = FontWeight.Bold,
                fontSize = 18.sp,
                color = MaterialTheme.colorScheme.primary
            )

            Spacer(Modifier.height(12.dp))

            // Every row dereferences user.value with !!, so Content must only run once the user is
            // non-null, or it throws NullPointerException.
            ProfileRow(label = "Email:", value = user.value!!.email)
            ProfileRow(label = "Imię:", value = user.value!!.imie)
            ProfileRow(label = "Nazwisko:", value = user.value!!.nazwisko)
        }
    }
}
