// Stand-in for the Bitmoji kit's Dagger scope annotation: one instance per picker fragment.
package com.dorberel.kit.sdk.bitmoji.dagger.scope;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import javax.inject.Scope;

@Scope
@Retention(RetentionPolicy.RUNTIME)
public @interface FragmentScope {}
