// Stand-in for ExoPlayer's AdaptiveTrackSelection and its Factory (a_2.a_3): plain, the factory keeps its settings.
package e.d.b.a.j;

import e.d.b.a.k.m_2;
import e.d.b.a.l.e_2;

public class a_2 {

    public static class a_3 {
        public final m_2 bandwidthMeter;
        public final int minDurationForQualityIncreaseMs;
        public final int maxDurationForQualityDecreaseMs;
        public final int minDurationToRetainAfterDiscardMs;
        public final float bandwidthFraction;
        public final float bufferedFractionToLiveEdgeForQualityIncrease;
        public final long minTimeBetweenBufferReevaluationMs;
        public final e_2 clock;

        public a_3(m_2 bandwidthMeter, int minDurationForQualityIncreaseMs, int maxDurationForQualityDecreaseMs,
                   int minDurationToRetainAfterDiscardMs, float bandwidthFraction,
                   float bufferedFractionToLiveEdgeForQualityIncrease, long minTimeBetweenBufferReevaluationMs, e_2 clock) {
            this.bandwidthMeter = bandwidthMeter;
            this.minDurationForQualityIncreaseMs = minDurationForQualityIncreaseMs;
            this.maxDurationForQualityDecreaseMs = maxDurationForQualityDecreaseMs;
            this.minDurationToRetainAfterDiscardMs = minDurationToRetainAfterDiscardMs;
            this.bandwidthFraction = bandwidthFraction;
            this.bufferedFractionToLiveEdgeForQualityIncrease = bufferedFractionToLiveEdgeForQualityIncrease;
            this.minTimeBetweenBufferReevaluationMs = minTimeBetweenBufferReevaluationMs;
            this.clock = clock;
        }
    }
}
