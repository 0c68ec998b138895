/*
 * Base for a bot's server link: it holds the bot, the host and the port, and leaves connecting,
 * the message loop and fold, call and raise sending to subclasses.
 */
package bot.talk;

import bot.Bot;

public abstract class Talk
{
    protected Bot bot;
    protected String serverAdress;
    protected int port;

    public Talk(Bot bot, String serverAdress, int port)
    {
        this.bot = bot;
        this.serverAdress = serverAdress;
        this.port = port;
    }

    public abstract boolean initConnection();
    public abstract void run();

    public abstract boolean sendFold();
	public abstract boolean sendCall();
	public abstract boolean sendRaise();
    public abstract boolean sendRaise(int finalInPot);
}
