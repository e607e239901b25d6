/*
 * Builds the ad pipeline. The instance get always throws UnsupportedOperationException, while the
 * static create passes its six dependencies to the AdPipeline constructor in the order it receives
 * them.
 */
package ads.request;

import java.util.concurrent.ScheduledExecutorService;

public final class PipelineFactory implements Factory<AdPipeline> {
    @Override
    public final AdPipeline get() {
        throw new UnsupportedOperationException();
    }

    public static AdPipeline create(AdRequestFactory factory, ClockProvider clockProvider, BatchTimer timer, ScheduledTaskRunner runner, ScheduledExecutorService scheduledExecutorService, ConfigProvider configProvider) {
        return new AdPipeline(factory, clockProvider, timer, runner, scheduledExecutorService, configProvider);
    }
}
