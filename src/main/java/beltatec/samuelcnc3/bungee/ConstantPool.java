/*
 * Maps an integer id to a shared constant. lookup returns Level.INFO for its single known id and
 * throws NoSuchFieldError, with the id as the message, for any other id.
 */
package beltatec.samuelcnc3.bungee;

import java.util.logging.Level;

// Hands out the constants that the plug-in's classes ask for by id.
final class ConstantPool {

    static Object lookup(final int id) {
        switch (id) {
        case -1231448058:
            return Level.INFO;
        default:
            throw new NoSuchFieldError(Integer.toString(id));
        }
    }
}
