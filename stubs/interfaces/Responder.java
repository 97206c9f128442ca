// Stand-in for a mojo interface method's response callback (bindings).
package interfaces;

public class Responder {
    public Object core;
    public long requestId;
    public Object receiver;

    public void deliver(Object result) {
    }
}
