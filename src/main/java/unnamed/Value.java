/*
 * Declares a value that converts to string, number or boolean, iterates over elements, resolves
 * itself and invokes named operations with arguments. It also provides shared constants for
 * control-flow signals, the two booleans and the empty string.
 */
package unnamed;

import java.util.Iterator;
import java.util.List;

public interface Value {

    String asString();

    Double asNumber();

    Boolean asBoolean();

    // Iterator over elements
    Iterator iterator();

    Value resolve();

    Value invoke(String operation, EvalContext context, List arguments);

    Value NORMAL = new NormalValue();
    Value NOOP = new NoopValue();
    Value CONTINUE = new ControlSignal("continue");
    Value BREAK = new ControlSignal("break");
    Value RETURN = new ControlSignal("return");
    Value TRUE = new BooleanValue(Boolean.TRUE);
    Value FALSE = new BooleanValue(Boolean.FALSE);
    Value EMPTY_STRING = new StringValue("");

}
