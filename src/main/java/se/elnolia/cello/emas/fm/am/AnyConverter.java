/*
 * Converts CORBA Any values into plain Java objects by switching on the type code kind, boxing
 * primitives and extracting strings. AlarmRecord uses it to store and print event property values.
 * toStringType builds on toObject to give display text.
 */
package se.elnolia.cello.emas.fm.am;

import java.io.Serializable;

import org.omg.CORBA.Any;
import org.omg.CORBA.TCKind;

/**
 * This is a class that is needed to convert the Any  to
 * well known type.
 */
public class AnyConverter implements Serializable  {
	private static final long serialVersionUID = 14116848357883080L;

    /**
     * Numeric kinds follow the CORBA Java mapping: a short becomes Short, a 32-bit long becomes
     * Integer and a longlong becomes Long, so callers that cast to Short need a short-typed Any.
     */
    public static Object toObject(Any item) {
        Object obj = null;

        if (!item.type().kind().equals(null)) {
            switch (item.type().kind().value()) {
                // A null Any gives null; toStringType then gives "".
                case (TCKind._tk_null) :
                    break;
                case (TCKind._tk_short) :
                    obj = new Short(item.extract_short());
                    break;
                case (TCKind._tk_long) :
                    obj = new Integer(item.extract_long());
                    break;
                case (TCKind._tk_longlong) :
                    obj = new Long(item.extract_longlong());
                    break;
                case (TCKind._tk_float) :
                    obj = new Float(item.extract_float());
                    break;
                case (TCKind._tk_double) :
                    obj = new Double(item.extract_double());
                    break;
                case (TCKind._tk_string) :
                    obj = item.extract_string();
                    break;
                case (TCKind._tk_wstring):
                    obj = item.extract_wstring();
                    break;
                case (TCKind._tk_char) :
                    obj = new Character(item.extract_char());
                    break;
                case (TCKind._tk_wchar) :
                    obj = new Character(item.extract_wchar());
                    break;
                case (TCKind._tk_boolean) :
                    obj = new Boolean(item.extract_boolean());
                    break;
                case (TCKind._tk_any) :
                    // A nested Any is unwrapped recursively until a non-any kind is reached.
                    obj = toObject(item.extract_any());
                    break;
                default :
                    // Kinds not listed fall back to the Any's own toString rather than being
                    // decoded.
                    obj = item.toString();
                    break;
            }
        }

        return obj;
    }

    public static String toStringType(Any item) {
        // Every value passes through toObject first, so nested anys are unwrapped before toString
        // is called.
        Object obj = toObject(item);
        return obj == null ? "" : obj.toString();
    }

}
