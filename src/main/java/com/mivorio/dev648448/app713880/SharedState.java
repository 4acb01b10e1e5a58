/*
 * A single SharedState is created when SharedStateHolder is first touched; the constructor is
 * private.
 */
package com.mivorio.dev648448.app713880;

public final class SharedState
{
    private SharedState() { }

    final static class SharedStateHolder {public static final SharedState INSTANCE = new SharedState();}
}
