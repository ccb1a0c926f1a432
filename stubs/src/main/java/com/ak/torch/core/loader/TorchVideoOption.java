// Stand-in for the SDK core's TorchVideoOption (the core cannot be had here).
package com.ak.torch.core.loader;

public class TorchVideoOption {
    private final boolean autoPlay;
    private final boolean sound;

    public TorchVideoOption(boolean autoPlay, boolean sound) {
        this.autoPlay = autoPlay;
        this.sound = sound;
    }

    public boolean isAutoPlay() {
        return autoPlay;
    }

    public boolean getSound() {
        return sound;
    }
}
