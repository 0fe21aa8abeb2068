/*
 * Returns a fixed target name for the current build, with no lookup at runtime.
 */
package architectury_inject_cobblemon_wonder_trade_common_6c9f9fbdcc4d4277afdfcc2ce04ebe0c_79f2501331ad3a2ac28c87bd4c972661d059d4eabc64f5235efcd6b13aa2e2e2cobblemon_wonder_tradecommon122devjar;

public final class PlatformMethods {
  public static java.lang.String getCurrentTarget() {
    return "neoforge";
  }
}
