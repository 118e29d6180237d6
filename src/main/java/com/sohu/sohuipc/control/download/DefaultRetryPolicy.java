package com.sohu.sohuipc.control.download;

public class DefaultRetryPolicy implements RetryPolicy {
    /**
     * The current timeout in milliseconds.
     */
    private int timeoutMs;

    /**
     * The current retry count.
     */
    private int retryCount;

    /**
     * The maximum number of attempts.
     */
    private final int maxRetries;

    /**
     * The backoff multiplier for the policy.
     */
    private final float backoffMultiplier;

    /**
     * Creates a new retry policy using the default timeouts.
     */
    public DefaultRetryPolicy() {
        // The defaults are 5000 ms, one retry and multiplier 1, which doubles the timeout on each
        // attempt.
        this(5000, 1, 1f);
    }

    /**
     * Constructs the delay
     * @param currentTimeoutMs Connection timeout which is increased per attempt
     * @param maxNumRetries Maximum number of retry attepts allowed
     * @param backoffMultiplier Multiplier used to calculate the timeout for each time out per attempt
     */
    public DefaultRetryPolicy(int currentTimeoutMs, int maxNumRetries, float backoffMultiplier) {
        this.timeoutMs = currentTimeoutMs;
        this.maxRetries = maxNumRetries;
        this.backoffMultiplier = backoffMultiplier;
    }

    /**
     * Returns the current timeout.
     */
    @Override
    public int getPriority() {
        // Despite the name, this returns the current timeout in milliseconds.
        return timeoutMs;
    }

    /**
     * Prepares for the next retry by applying a backoff to the timeout.
     */
    @Override
    public void execute() throws RetryError {
        // The count and timeout grow before the check. With the defaults, the first call gives
        // count 1 and 10000 ms and passes; the second gives count 2 and 20000 ms and throws.
        retryCount++;
        // The compound assignment narrows the float sum back to int, so a very large timeout
        // saturates at Integer.MAX_VALUE instead of wrapping.
        timeoutMs += (timeoutMs * backoffMultiplier);
        if (!hasAttemptsLeft()) {
            throw new RetryError();
        }
    }

    /**
     * Returns true if this policy has attempts remaining, false otherwise.
     */
    protected boolean hasAttemptsLeft() {
        // With maxRetries 0, the very first execute() throws.
        return retryCount <= maxRetries;
    }
}
