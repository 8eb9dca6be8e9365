/*
 * Loads GLSL source text from raw resources and builds a GLES 2.0 program from a vertex and a
 * fragment source, compiling each through compile before linking. The GLES calls need a current GL
 * context on the calling thread.
 */
package com.jalvitra.shimi.comn.gl

import android.content.Context
import android.opengl.GLES20

/**
 * Reads shader sources from raw resources and links them into a GL program.
 */
object GlShaderUtils {
    /**
     * A null context, or a null anywhere along the chain, gives an empty string instead of an
     * exception; use closes the stream after reading.
     */
    fun readShader(context: Context?, resId: Int): String =
        context?.resources?.openRawResource(resId)?.bufferedReader()?.use { it.readText() }.orEmpty()

    /**
     * Returns the new program id; both shaders are attached before the link.
     */
    fun createProgram(vertexSource: String, fragmentSource: String): Int {
        val program = GLES20.glCreateProgram()
        GLES20.glAttachShader(program, compile(GLES20.GL_VERTEX_SHADER, vertexSource))
        GLES20.glAttachShader(program, compile(GLES20.GL_FRAGMENT_SHADER, fragmentSource))
        GLES20.glLinkProgram(program)
        return program
    }

    private fun compile(type: Int, source: String): Int {
        val shader = GLES20.glCreateShader(type)
        GLES20.glShaderSource(shader, source)
        GLES20.glCompileShader(shader)
        return shader
    }
}
