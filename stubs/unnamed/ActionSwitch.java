/* Plain stand-in for a merged library lambda class, the channel's undelivered-element handler (library code ChannelBuffer makes kind 9). */
package unnamed;

public class ActionSwitch {
    public ActionSwitch(int kind, Object target) {}
}
