/*
 * A category from the server, with the numeric id used to open its products and a display name.
 */
package com.jalderel.sob.Model

data class CategoryModel(val id: Long, val name: String)
