package IxtaRio;

/** A step of a processing pipeline: it works on the previous stage's data and writes to that stage's output. */
abstract class ProcessingStep {
    /**
     * Set once at construction, so a step always works on this same stage.
     */
    protected final PipelineStage previous;

    protected ProcessingStep(PipelineStage prev) {
        this.previous = prev;
    }

    public abstract void apply();

    public abstract long getLength();
}
