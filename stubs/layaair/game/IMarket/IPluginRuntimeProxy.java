/*
 * Stand-in for the LayaAir engine (not served by any registry): the app's proxy type, which the
 * stand-in engine only keeps.
 */
package layaair.game.IMarket;

public interface IPluginRuntimeProxy {
}
