/*
 * Defines one shared constant that other code can refer to.
 */
package app.proto;

import com.google.protobuf.i_2;

public interface ProtoConstants {
    /**
     * Interface fields are implicitly public static final, so this is created once.
     */
    i_2 DEFAULT_INSTANCE = new i_2(22, null);
}
