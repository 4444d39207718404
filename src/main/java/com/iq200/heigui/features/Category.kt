package com.iq200.heigui.features

/**
 * The three feature groups; ClickGUI gives each its own column, in this order.
 */
enum class Category { DUNGEON, FLOOR7, SKYBLOCK }
