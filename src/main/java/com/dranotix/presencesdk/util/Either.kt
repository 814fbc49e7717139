package com.dranotix.presencesdk.util

/**
 * Represents a value of one of two possible types (a disjoint union, or sum type).
 *
 * Instances of [Either] are either an instance of [Error] or [Data]. By
 * convention, [Error] is used for failure and [Data] is used for success.
 */
sealed class Either<out E, out D> {
    /** This class represents the failure with information about type [E]. */
    class Error<out E>(val e: E) : Either<E, Nothing>()

    /** This class represents the success. */
    class Data<out D>(val d: D) : Either<Nothing, D>()

    /** Returns `true` if this is a [Error], `false` otherwise. */
    fun isError(): Boolean = this is Error<*>

    /** Returns `true` if this is a [Data], `false` otherwise. */
    fun isData(): Boolean = this is Data<*>

    /**
     * Runs exactly one function, fnE for Error or fnD for Data, and returns its untyped result.
     */
    fun wrap(fnE: (E) -> Any, fnD: (D) -> Any):
            Any = when (this) {
        is Error -> fnE(this.e)
        is Data -> fnD(this.d)
    }
}
