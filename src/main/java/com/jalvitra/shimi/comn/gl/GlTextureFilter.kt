/*
 * Draws a 2D texture over the whole viewport with a shader program built from two shader
 * resources. Construction fills the vertex and texture-coordinate buffers, then builds the program
 * and looks up its attribute and uniform locations, so it needs a current GL context on the
 * calling thread. A caller sets the view size, calls onDrawFrame once per frame, and calls release
 * to delete the program.
 */
package com.jalvitra.shimi.comn.gl

import android.content.Context
import android.opengl.GLES20
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.FloatBuffer

/**
 * 用于绘制纹理的基类
 * @param context Context
 * @param vertexResId 顶点着色器资源ID
 * @param fragResId 片段着色器资源ID
 */
abstract class GlTextureFilter(
    context: Context?,
    protected var vertexResId: Int,
    protected var fragResId: Int
) {
    // 顶点坐标
    protected var vertexBuffer: FloatBuffer
    // 纹理坐标
    protected var texCoordBuffer: FloatBuffer

    // 程序句柄
    protected var programId: Int = 0
    protected var positionHandle: Int = 0
    protected var texCoordHandle: Int = 0
    protected var matrixHandle: Int = 0
    protected var textureHandle: Int = 0 // 纹理句柄

    protected var viewWidth: Int = 0
    protected var viewHeight: Int = 0

    // 添加变换矩阵
    var transformMatrix = floatArrayOf(
        0f, 0f,  // left-bottom
        0f, 1f,  // left-top
        1f, 0f,  // right-bottom
        1f, 1f   // right-top
    )

    /**
     * Vertices run bottom-left, bottom-right, top-left, top-right, so a 4-vertex triangle strip
     * draws triangles (0,1,2) and (1,2,3), which cover clip space from -1 to 1. The paired texture
     * coordinates put t=1 at the bottom and t=0 at the top, so the image is sampled vertically
     * flipped against GL's bottom-left texture origin.
     */
    init {
        // 初始化顶点坐标
        val vertexData = floatArrayOf(
            -1.0f, -1.0f,
            1.0f, -1.0f,
            -1.0f, 1.0f,
            1.0f, 1.0f
        )
        // 8 floats of 4 bytes each need 32 bytes. Vertex data passed straight to
        // glVertexAttribPointer must be in a direct buffer in native byte order.
        vertexBuffer = ByteBuffer.allocateDirect(vertexData.size * 4)
            .order(ByteOrder.nativeOrder())
            .asFloatBuffer()
            .apply {
                clear()
                put(vertexData)
            }

        // 初始化纹理坐标
        val textureData = floatArrayOf(
            0f, 1f,  // left-bottom
            1f, 1f,  // right-bottom
            0f, 0f,  // left-top
            1f, 0f   // right-top
        )
        texCoordBuffer = ByteBuffer.allocateDirect(textureData.size * 4)
            .order(ByteOrder.nativeOrder())
            .asFloatBuffer()
            .apply {
                clear()
                put(textureData)
            }

        // 初始化着色器程序
        initProgram(context)
        onInitialized()
    }

    protected fun onInitialized() {
    }

    protected fun initProgram(context: Context?) {
        // 读取着色器代码
        val vertexShader = GlShaderUtils.readShader(context, vertexResId)
        val fragmentShader = GlShaderUtils.readShader(context, fragResId)

        // 创建程序
        programId = GlShaderUtils.createProgram(
            vertexShader,
            fragmentShader
        )

        // 获取句柄
        positionHandle = GLES20.glGetAttribLocation(programId, "vPosition")
        texCoordHandle = GLES20.glGetAttribLocation(programId, "vCoord")
        matrixHandle = GLES20.glGetUniformLocation(programId, "vMatrix")
        textureHandle = GLES20.glGetUniformLocation(programId, "vTexture")
    }

    fun onDrawFrame(textureId: Int): Int {

        // 设置视口
        GLES20.glViewport(0, 0, viewWidth, viewHeight)

        // 使用程序
        GLES20.glUseProgram(programId)

        // 设置顶点坐标
        vertexBuffer.position(0)
        // The put in init left the position at the end, so it is reset to 0 first. GL reads from
        // the current position, 2 tightly packed floats per vertex.
        GLES20.glVertexAttribPointer(
            positionHandle,
            2,
            GLES20.GL_FLOAT,
            false,
            0,
            vertexBuffer
        )
        GLES20.glEnableVertexAttribArray(positionHandle)

        // 设置纹理坐标
        texCoordBuffer.position(0)
        GLES20.glVertexAttribPointer(
            texCoordHandle,
            2,
            GLES20.GL_FLOAT,
            false,
            0,
            texCoordBuffer
        )
        GLES20.glEnableVertexAttribArray(texCoordHandle)

        // 绑定纹理并设置采样器
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0)
        // The sampler reads the same unit the texture is bound to. After drawing, the texture is
        // unbound, while both attribute arrays stay enabled.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId)
        GLES20.glUniform1i(textureHandle, 0)  // 0 means GL_TEXTURE0


        // 绘制
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4)
        // 清理
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0)

        // No new texture is rendered into: output goes to whatever framebuffer is currently bound,
        // and the input id comes back unchanged.
        return textureId // 返回纹理ID以便后续处理
    }

    /**
     * glViewport uses these on every onDrawFrame. Until they are set, the viewport is 0 by 0 and
     * nothing shows.
     */
    fun setViewSize(width: Int, height: Int) {
        viewWidth = width
        viewHeight = height
    }

    fun release() {
        GLES20.glDeleteProgram(programId)
    }
}
