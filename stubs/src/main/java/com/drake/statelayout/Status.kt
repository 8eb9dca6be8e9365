// Replacement of StateLayout's called members (com.drake.statelayout is served by no registry here).
package com.drake.statelayout

enum class Status {
    LOADING, EMPTY, ERROR, CONTENT
}
