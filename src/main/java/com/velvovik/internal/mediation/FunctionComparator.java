/*
 * Adapts a Kotlin two-argument function into a Comparator; compare calls the function and
 * truncates its Number result to int.
 */
package com.velvovik.internal.mediation;

import kotlin.jvm.functions.Function2;

import java.util.Comparator;

public final class FunctionComparator implements Comparator {
    public final Function2 function;

    public FunctionComparator(Function2 function) {
        this.function = function;
    }

    @Override
    public final int compare(Object first, Object second) {
        return ((Number) this.function.invoke(first, second)).intValue();
    }
}
