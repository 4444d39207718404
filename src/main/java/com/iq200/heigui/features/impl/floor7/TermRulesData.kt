/*
 * Wraps a mutable list of TermRule entries, empty by default.
 */
package com.iq200.heigui.features.impl.floor7

data class TermRulesData(
    var rules: MutableList<TermRule> = mutableListOf()
)
