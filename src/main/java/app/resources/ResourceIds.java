package app.resources;

import com.welvelia.karaokeonline.R;

public class ResourceIds {
    /**
     * Attributes of VisualizerView, in index order: bar count, colour, gravity, style.
     */
    public static final int[] VisualizerViewBackground = R.styleable.VisualizerView;
}
