/*
 * Forwards each ICountdownTimer call to a delegate timer and returns whatever the delegate
 * returns, so chained calls continue on the object the delegate returns and not on this decorator.
 * Subclasses choose the delegate with setDelegate; if none is set, a CountdownTimerAdapter is
 * created the first time any method runs.
 */
package com.torlator.awe.freewheel;

public class CountdownTimerDecorator implements ICountdownTimer
{
    private ICountdownTimer delegate;

    @Override
    public boolean isRunning()
    {
        return getDelegate().isRunning();
    }

    @Override
    public int remaining()
    {
        return getDelegate().remaining();
    }

    @Override
    public ICountdownTimer reset()
    {
        return getDelegate().reset();
    }

    @Override
    public ICountdownTimer start()
    {
        return getDelegate().start();
    }

    @Override
    public ICountdownTimer stop()
    {
        return getDelegate().stop();
    }

    @Override
    public ICountdownTimer start(double duration)
    {
        return getDelegate().start(duration);
    }

    @Override
    public ICountdownTimer pause()
    {
        return getDelegate().pause();
    }

    @Override
    public ICountdownTimer resume()
    {
        return getDelegate().resume();
    }

    protected void setDelegate(final ICountdownTimer delegate)
    {
        this.delegate = delegate;
    }

    protected ICountdownTimer getDelegate()
    {
        // Lazy default: the first call with no delegate installs a CountdownTimerAdapter and keeps
        // it for later calls. After setDelegate(null), the next call creates a new one.
        if (null == this.delegate) { this.delegate = dummyTimer(); }

        return this.delegate;
    }

    private ICountdownTimer dummyTimer()
    {
        return new CountdownTimerAdapter();
    }
}
