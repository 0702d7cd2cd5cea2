/*
 * Shows the list of dogs returned for the session's bearer token. MyDogsScreen holds the list,
 * loading and error state and fills it through loadDogs on first composition and again on retry.
 * It then renders a spinner, an error with a retry button, an empty-list hint or a lazy list.
 * loadDogs asks the API, stores each successful list as JSON in private SharedPreferences, and
 * falls back to that stored copy when the request fails or throws. DogCard draws one dog with an
 * avatar from getDogAvatarResource and a star button whose effect is left to the caller.
 */
package com.example.mojaaplikacja.screens

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Star
import androidx.compose.material.icons.filled.StarBorder
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.mojaaplikacja.R
import com.example.mojaaplikacja.api.ApiClient
import com.example.mojaaplikacja.api.DogListItem
import com.example.mojaaplikacja.api.SessionManager
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.launch

/**
 * Navigation stays with the caller: onBack and onAddDog are wired straight to buttons, and
 * onDogClick is handed unchanged to DogItemContent.
 */
@Composable
fun MyDogsScreen(
    sessionManager: SessionManager,
    onBack: () -> Unit,
    onAddDog: () -> Unit,
    onDogClick: (Int) -> Unit
) {
    val context = LocalContext.current
    var dogs by remember { mutableStateOf<List<DogListItem>>(emptyList()) }
    // Starts true so the first frame shows the spinner rather than the empty-list hint before
    // loadDogs has answered.
    var isLoading by remember { mutableStateOf(true) }
    var errorMessage by remember { mutableStateOf<String?>(null) }
    // Read from sessionManager only once, on first composition, and kept as a MutableState that is
    // passed to every row, so rows share one value.
    val activeDogId = remember { mutableStateOf(sessionManager.getActiveDogId()) }

    // Bound to this composition, so a retry load launched here is cancelled when the screen
    // leaves.
    val scope = rememberCoroutineScope()

    // Keyed on Unit, so the load runs once when the screen enters composition and not on each
    // recomposition.
    LaunchedEffect(Unit) {
        // The callback sets all three states together; error is null on success or on a cache
        // fallback, which also clears any earlier message.
        loadDogs(context, sessionManager) { loadedDogs, error ->
            dogs = loadedDogs
            errorMessage = error
            isLoading = false
        }
    }

    Scaffold(
        floatingActionButton = {
            FloatingActionButton(onClick = onAddDog, containerColor = MaterialTheme.colorScheme.primary) {
                Icon(Icons.Default.Add, contentDescription = "Dodaj psa", tint = Color.White)
            }
        }
    ) { padding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .padding(16.dp)
        ) {
            // HEADER
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                TextButton(onClick = onBack) {
                    Icon(Icons.Default.ArrowBack, contentDescription = "Powrót")
                }
                Text("Moje psy", fontSize = 20.sp, fontWeight = FontWeight.Bold)
                // With SpaceBetween this fixed-width slot balances the back button, so the title
                // is placed between the two.
                Spacer(Modifier.width(64.dp))
            }
            
            Spacer(Modifier.height(16.dp))
            
            // LIST
            when {
                // Branch order matters: loading wins over a stale error, and an error wins over an
                // empty list, so a failed load shows its message instead of the empty hint.
                isLoading -> {
                    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                        CircularProgressIndicator()
                    }
                }
                errorMessage != null -> {
                    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                        Column(horizontalAlignment = Alignment.CenterHorizontally) {
                            Text(errorMessage!!, color = MaterialTheme.colorScheme.error)
                            Spacer(Modifier.height(16.dp))
                            // Clearing the error and setting isLoading before launching switches
                            // the view to the spinner at once; without that the old message would
                            // stay until the reply arrived.
                            Button(onClick = {
                                isLoading = true
                                errorMessage = null
                                scope.launch {
                                    loadDogs(context, sessionManager) { loadedDogs, error ->
                                        dogs = loadedDogs
                                        errorMessage = error
                                        isLoading = false
                                    }
                                }
                            }) { Text("Spróbuj ponownie") }
                        }
                    }
                }
                // Also reached when the server successfully returned an empty list, since that
                // result carries no error.
                dogs.isEmpty() -> {
                    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                        Column(horizontalAlignment = Alignment.CenterHorizontally) {
                            Text("🐕", fontSize = 64.sp)
                            Spacer(Modifier.height(16.dp))
                            Text("Nie masz jeszcze żadnych psów", color = Color.Gray, fontSize = 18.sp)
                            Spacer(Modifier.height(8.dp))
                            Text("Kliknij + aby dodać pierwszego psa", color = Color.Gray, fontSize = 14.sp)
                        }
                    }
                }
                else -> {
                    LazyColumn(
                        verticalArrangement = Arrangement.spacedBy(12.dp)
                    ) {
                        // Rows are addressed by position and get the whole list plus the index, so
                        // DogItemContent picks its dog out of the list.
                        items(dogs.size) { index ->
                            DogItemContent(index, dogs, onDogClick, sessionManager, activeDogId)
                        }
                    }
                }
            }
        }
    }
}

/**
 * Changes the card colour and adds the active label when isActive is true; the star button only
 * calls onStarClick, so the caller decides what making a dog active does.
 */
@Composable
internal fun DogCard(
    dog: DogListItem,
    isActive: Boolean,
    onClick: () -> Unit,
    onStarClick: () -> Unit
) {
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick),
        colors = CardDefaults.cardColors(
            containerColor = if (isActive) Color(0xFFE8F5E9) else MaterialTheme.colorScheme.surfaceVariant
        )
    ) {
        // The info column takes weight 1, so it absorbs the leftover width and keeps the star
        // button and arrow at the right edge.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // AVATAR
            Image(
                painter = painterResource(id = getDogAvatarResource(dog.avatarId)),
                contentDescription = "Avatar psa",
                modifier = Modifier.size(56.dp)
            )
            
            Spacer(Modifier.width(16.dp))
            
            // INFO
            Column(modifier = Modifier.weight(1f)) {
                Text(dog.name, fontSize = 18.sp, fontWeight = FontWeight.Bold)
                Text(dog.gender, fontSize = 14.sp, color = Color.Gray)
                if (isActive) {
                    Text(
                        "Aktywny",
                        fontSize = 12.sp,
                        color = Color(0xFF2E7D32),
                        fontWeight = FontWeight.Bold
                    )
                }
            }

//           Ikonka ust. aktywnego psa
             IconButton(onClick = onStarClick) {
                DogStarIcon(isActive)
            }
            Text(">", fontSize = 20.sp, color = Color.Gray)
        }
    }
}

/**
 * The cache is its own private preferences file holding a single JSON string under DOGS_CACHE_KEY.
 */
private const val DOGS_CACHE_PREFS_NAME = "dogs_cache"
private const val DOGS_CACHE_KEY = "dogs_json"

/**
 * Replaces the whole cached list each time; an empty list is stored too, as an empty JSON array.
 */
private fun saveCachedDogs(context: Context, dogs: List<DogListItem>) {
    context.getSharedPreferences(DOGS_CACHE_PREFS_NAME, Context.MODE_PRIVATE)
        .edit()
        .putString(DOGS_CACHE_KEY, Gson().toJson(dogs))
        .apply()
}

/**
 * Returns an empty list both when nothing was stored and when the stored JSON cannot be parsed, so
 * callers cannot tell these cases from a cached empty list.
 */
private fun loadCachedDogs(context: Context): List<DogListItem> {
    val json = context.getSharedPreferences(DOGS_CACHE_PREFS_NAME, Context.MODE_PRIVATE)
        .getString(DOGS_CACHE_KEY, null)
        ?: return emptyList()

    return try {
        // The TypeToken keeps the List element type that erasure would drop, so Gson builds
        // DogListItem objects instead of generic maps.
        val type = object : TypeToken<List<DogListItem>>() {}.type
        Gson().fromJson(json, type)
    } catch (e: Exception) {
        emptyList()
    }
}

/**
 * Calls onResult exactly once on every path, with a list and an optional message, and never
 * touches Compose state itself.
 */
internal suspend fun loadDogs(
    context: Context,
    sessionManager: SessionManager,
    onResult: (List<DogListItem>, String?) -> Unit
) {
    val token = sessionManager.getBearerToken()
    // Without a token no request is made and the cache is not consulted either.
    if (token == null) {
        onResult(emptyList(), "Brak autoryzacji")
        return
    }

    try {
        val response = ApiClient.service.getMyDogs(token)

        if (response.isSuccessful) {
            // A successful reply with no body counts as an empty list and is still cached,
            // replacing the earlier copy.
            val dogs = response.body().orEmpty()
            saveCachedDogs(context, dogs)
            onResult(dogs, null)
        } else {
            // An unsuccessful reply falls back to the last cached list and reports no error.
            // Example: the cache holds 3 dogs and the server answers 500, so those 3 are shown and
            // errorMessage stays null.
            val cachedDogs = loadCachedDogs(context)
            if (cachedDogs.isNotEmpty()) {
                onResult(cachedDogs, null)
            } else {
                onResult(emptyList(), "Błąd pobierania listy psów")
            }
        }
    } catch (e: Exception) {
        // Any exception from the request takes the same cache path, but with a connection message
        // when the cache is empty.
        val cachedDogs = loadCachedDogs(context)
        if (cachedDogs.isNotEmpty()) {
            onResult(cachedDogs, null)
        } else {
            onResult(emptyList(), "Brak połączenia z serwerem")
        }
    }
}

/**
 * Ids 1 to 15 map to their own drawable. Any other value, such as 0 or 16, falls back to the first
 * avatar, so painterResource always receives a real resource id.
 */
fun getDogAvatarResource(avatarId: Int): Int {
    return when (avatarId) {
        1 -> R.drawable.dog_avatar_1
        2 -> R.drawable.dog_avatar_2
        3 -> R.drawable.dog_avatar_3
        4 -> R.drawable.dog_avatar_4
        5 -> R.drawable.dog_avatar_5
        6 -> R.drawable.dog_avatar_6
        7 -> R.drawable.dog_avatar_7
        8 -> R.drawable.dog_avatar_8
        9 -> R.drawable.dog_avatar_9
        10 -> R.drawable.dog_avatar_10
        11 -> R.drawable.dog_avatar_11
        12 -> R.drawable.dog_avatar_12
        13 -> R.drawable.dog_avatar_13
        14 -> R.drawable.dog_avatar_14
        15 -> R.drawable.dog_avatar_15
        else -> R.drawable.dog_avatar_1
    }
}
