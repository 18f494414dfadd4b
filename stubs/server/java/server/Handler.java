// One endpoint of the stand-in backend: turns a request into the reply object that is sent as JSON.
package server;

public interface Handler {
	Object handle(Req r) throws Exception;
}
