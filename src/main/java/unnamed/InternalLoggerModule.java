/*
 * Script module "internal.logger" that exposes "log" directly and also through the submodules
 * "silent" and "unmonitored". Each log is a LogFunction bound to this module, and so to its
 * logger, but each is created with a different pair of flags.
 */
package unnamed;

import java.util.List;

public final class InternalLoggerModule extends ModuleFunction {
    public final ScriptLogger logger;

    public InternalLoggerModule(ScriptLogger logger) {
        super("internal.logger");
        this.logger = logger;
        functions.put("log", new LogFunction(this, false, true));

        functions.put("silent", new SilentModule(this, "silent"));
        // The submodule is read back from functions and cast, so whatever was stored under
        // "silent" must be a ModuleFunction.
        ModuleFunction statementsAttachedToSilentModule = (ModuleFunction) functions.get("silent");
        statementsAttachedToSilentModule.putFunction("log", new LogFunction(this, true, true));

        functions.put("unmonitored", new UnmonitoredModule(this, "unmonitored"));
        ModuleFunction statementsAttachedToUnmonitoredModule = (ModuleFunction) functions.get("unmonitored");
        statementsAttachedToUnmonitoredModule.putFunction("log", new LogFunction(this, false, false));
    }

    public final ScriptLogger getLogger() {
        return this.logger;
    }

    /**
     * Calling the module itself does no work and always yields Value.NORMAL.
     */
    @Override
    public final Value call(ExecutionContext context, List list) {
        return Value.NORMAL;
    }
}
