package com.torlator.awe.freewheel;

/**
 * Mutators return an ICountdownTimer so calls can be chained.
 */
public interface ICountdownTimer
{
    public boolean isRunning() ;

    /**
     * @return The amount of time left in this timer.
     */
    public int remaining();

    public ICountdownTimer reset();

    public ICountdownTimer start();

    public ICountdownTimer stop();

    public ICountdownTimer start(double duration);

    public ICountdownTimer pause();

    public ICountdownTimer resume ();
}
