package com.effectsar.labcv.effectsdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

// Stand-in for the effects SDK's RenderManager (a native GPU renderer that needs a licence and can't
// run here). It draws nothing and checks no licence; it keeps the composer's state: the nodes in
// use, each node's key values, the filter with its intensity, the sticker and the other
// intensities. Calls before init() or after release() return BEF_RESULT_NOT_INITIALIZED and change
// nothing. Thread-safe.

/** The effect renderer: composer nodes, filter and sticker. */
public class RenderManager {
    private boolean initialized;
    private final LinkedHashSet<String> nodes = new LinkedHashSet<>();
    private final Map<String, Map<String, Float>> nodeValues = new HashMap<>();
    private final Map<Integer, Float> intensities = new HashMap<>();
    private String filter;
    private String sticker;

    /**
     * Starts the renderer with its model directory and licence file. Fails only without a context or
     * a model directory.
     */
    public synchronized int init(Context context, String modelDir, String licensePath, String cacheDir,
                                 boolean useBuiltinSensor, boolean useAmazingDrive) {
        if (context == null || modelDir == null) return EffectsSDKEffectConstants.BEF_RESULT_INVALID_PARAM;
        initialized = true;
        return EffectsSDKEffectConstants.BEF_RESULT_SUC;
    }

    public synchronized void release() {
        initialized = false;
        nodes.clear();
        nodeValues.clear();
        intensities.clear();
        filter = null;
        sticker = null;
    }

    /** Replaces the nodes in use. */
    public synchronized int setComposerNodes(String[] nodePaths) {
        if (!initialized) return EffectsSDKEffectConstants.BEF_RESULT_NOT_INITIALIZED;
        if (nodePaths == null) return EffectsSDKEffectConstants.BEF_RESULT_INVALID_PARAM;
        nodes.clear();
        for (String node : nodePaths) if (node != null) nodes.add(node);
        nodeValues.keySet().retainAll(nodes);
        return EffectsSDKEffectConstants.BEF_RESULT_SUC;
    }

    /** Adds nodes; ones already in use stay as they are. */
    public synchronized int appendComposerNodes(String[] nodePaths) {
        if (!initialized) return EffectsSDKEffectConstants.BEF_RESULT_NOT_INITIALIZED;
        if (nodePaths == null) return EffectsSDKEffectConstants.BEF_RESULT_INVALID_PARAM;
        for (String node : nodePaths) if (node != null) nodes.add(node);
        return EffectsSDKEffectConstants.BEF_RESULT_SUC;
    }

    /** Drops nodes and their values. */
    public synchronized int removeComposerNodes(String[] nodePaths) {
        if (!initialized) return EffectsSDKEffectConstants.BEF_RESULT_NOT_INITIALIZED;
        if (nodePaths == null) return EffectsSDKEffectConstants.BEF_RESULT_INVALID_PARAM;
        for (String node : nodePaths) {
            nodes.remove(node);
            nodeValues.remove(node);
        }
        return EffectsSDKEffectConstants.BEF_RESULT_SUC;
    }

    /** Sets one key of a node; the value is kept even when the node is not in use yet. */
    public synchronized int updateComposerNodes(String node, String key, float value) {
        if (!initialized) return EffectsSDKEffectConstants.BEF_RESULT_NOT_INITIALIZED;
        if (node == null || key == null) return EffectsSDKEffectConstants.BEF_RESULT_INVALID_PARAM;
        Map<String, Float> values = nodeValues.get(node);
        if (values == null) {
            values = new HashMap<>();
            nodeValues.put(node, values);
        }
        values.put(key, value);
        return EffectsSDKEffectConstants.BEF_RESULT_SUC;
    }

    /** The filter's resource directory; null or "" removes it. */
    public synchronized int setFilter(String path) {
        if (!initialized) return EffectsSDKEffectConstants.BEF_RESULT_NOT_INITIALIZED;
        filter = path == null || path.isEmpty() ? null : path;
        return EffectsSDKEffectConstants.BEF_RESULT_SUC;
    }

    /** The sticker's resource directory; null or "" removes it. */
    public synchronized int setSticker(String path) {
        if (!initialized) return EffectsSDKEffectConstants.BEF_RESULT_NOT_INITIALIZED;
        sticker = path == null || path.isEmpty() ? null : path;
        return EffectsSDKEffectConstants.BEF_RESULT_SUC;
    }

    /** type is an EffectsSDKEffectConstants.IntensityType id. */
    public synchronized int updateIntensity(int type, float intensity) {
        if (!initialized) return EffectsSDKEffectConstants.BEF_RESULT_NOT_INITIALIZED;
        intensities.put(type, intensity);
        return EffectsSDKEffectConstants.BEF_RESULT_SUC;
    }

    // Stand-in only (not SDK API): readers of the kept state.

    public synchronized boolean isStandInInitialized() {
        return initialized;
    }

    public synchronized List<String> getStandInComposerNodes() {
        return new ArrayList<>(nodes);
    }

    /** Null when the key was never set. */
    public synchronized Float getStandInNodeValue(String node, String key) {
        Map<String, Float> values = nodeValues.get(node);
        return values == null ? null : values.get(key);
    }

    public synchronized String getStandInFilter() {
        return filter;
    }

    public synchronized String getStandInSticker() {
        return sticker;
    }

    public synchronized Float getStandInIntensity(int type) {
        return intensities.get(type);
    }
}
