// Stand-in for the GPUImage port's GLProgram: a shader program. Without a GL driver here it only keeps its
// sources and numbers its attributes and uniforms; link always succeeds.
package com.valrador.gpuimage;

import java.util.ArrayList;
import java.util.List;

public class GLProgram {

    final String vertexShader, fragmentShader;
    private final List<String> attributes = new ArrayList<>();
    private final List<String> uniforms = new ArrayList<>();
    private boolean initialized;

    GLProgram(String vertexShader, String fragmentShader) {
        this.vertexShader = vertexShader;
        this.fragmentShader = fragmentShader;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public void addAttribute(String name) {
        if (!attributes.contains(name)) {
            attributes.add(name);
        }
    }

    public boolean link() {
        initialized = true;
        return true;
    }

    public int attributeIndex(String name) {
        return attributes.indexOf(name);
    }

    public int uniformIndex(String name) {
        if (!uniforms.contains(name)) {
            uniforms.add(name);
        }
        return uniforms.indexOf(name);
    }

    public int getUniformLocation(String name) {
        return uniformIndex(name);
    }

    public String programLog() {
        return "";
    }

    public String vertexShaderLog() {
        return "";
    }

    public String fragmentShaderLog() {
        return "";
    }
}
