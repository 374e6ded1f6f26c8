/*
 * Greeting renders "Hello <name>!" as one Text and passes the caller's modifier through;
 * GreetingPreview shows it inside JalderelTheme for design-time preview.
 */
package com.jalderel.sob.Activity

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import com.jalderel.sob.ui.theme.JalderelTheme

@Composable
fun Greeting(
    name: String,
    modifier: Modifier = Modifier
) {
    Text(
        text = "Hello $name!",
        modifier = modifier
    )
}

@Preview(showBackground = true)
@Composable
fun GreetingPreview() {
    JalderelTheme {
        Greeting("Android")
    }
}
