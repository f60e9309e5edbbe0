// Stand-in for the host platform's Log, which no registry serves.
package kd.bos.logging;

public interface Log {

    void error(String message);
}
