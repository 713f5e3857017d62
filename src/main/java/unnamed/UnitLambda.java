/*
 * A zero-argument function that does nothing and returns Unit. Its two shared instances hold kinds
 * 0 and 1, which behave alike. Any other kind throws a NullPointerException when invoked.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class UnitLambda
extends Lambda
implements Function0 {
    public final int kind;
    public static final UnitLambda FIRST_INSTANCE = new UnitLambda(0);
    public static final UnitLambda SECOND_INSTANCE = new UnitLambda(1);

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return Unit.INSTANCE;
            case 1:
                return Unit.INSTANCE;
        }
        throw null;
    }

    public UnitLambda(int kind) {
        super(0);
        this.kind = kind;
    }
}
