/*
 * Pairs the supplied ModuleConfig with the logger that LoggerFactory returns for the name
 * "common".
 */
package unnamed;

public final class CommonConfigHolder {
   public final ModuleConfig config;
   public final ModuleLogger logger;

   public CommonConfigHolder(ModuleConfig config) {
      ModuleLogger commonLogger = LoggerFactory.getLogger("common");
      this.config = config;
      this.logger = commonLogger;
   }
}
