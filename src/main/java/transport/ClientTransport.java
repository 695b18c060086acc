package transport;

// A transport that carries calls.
public interface ClientTransport {
}
