/*
 * Tests bit 3 (value 8): 12 gives true, 4 gives false.
 */
package com.mivorio.dev648448.app713880;

final public class BitFlags
{
    static public boolean isFlagSet(int bitfield)
    {
        return((bitfield & 8) != 0);
    }
}
