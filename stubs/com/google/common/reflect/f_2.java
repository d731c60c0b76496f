// Stand-in (stubs/) for the type token that the bridge calls as f_2: an anonymous subclass
// captures its type argument. It hands on to Guava's TypeToken, whose getType gives the type.
package com.google.common.reflect;

public abstract class f_2<T> extends TypeToken<T> {
    protected f_2() {
    }
}
