package com.jalvitra.shimi.comn.ext

import com.jalvitra.shimi.comn.bean.beans.FamilyMember

/** The members of this list that are not in [others] (same userId), in this list's order. */
fun List<FamilyMember>.exclude(others: List<FamilyMember>): MutableList<FamilyMember> {
    val ids = others.mapTo(HashSet()) { it.userId }
    return filterTo(ArrayList()) { it.userId !in ids }
}

/** Sorts in place; a comparator that breaks the sort contract leaves the list as it was. */
fun <T> MutableList<T>.safeSort(comparator: (T, T) -> Int) {
    try {
        sortWith(Comparator(comparator))
    } catch (e: IllegalArgumentException) {
        log("safeSort: ${e.message}")
    }
}
