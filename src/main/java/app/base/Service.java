package app.base;

/** A background service of the app that runs between start() and stop(). */
public interface Service {
    void start();

    void stop();
}
