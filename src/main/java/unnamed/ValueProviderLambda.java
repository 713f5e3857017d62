/*
 * A zero-argument function that returns the value it was built with, cast to i0_2, for kind 0 or 1
 * alike. A non-null value of another type fails the cast, and other kinds throw.
 */
package unnamed;

import g.a.a.a.y0.b.i0_2;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ValueProviderLambda
extends Lambda
implements Function0 {
    public final int kind;
    public final Object value;

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return (i0_2)this.value;
            case 1:
                return (i0_2)this.value;
        }
        throw null;
    }

    public ValueProviderLambda(int kind, Object value) {
        super(0);
        this.kind = kind;
        this.value = value;
    }
}
