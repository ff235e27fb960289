attribute vec4 aPos;
attribute vec4 aTexCoor;
uniform mat4 textureTransform;
varying vec2 vTexCoor;
void main() {
    gl_Position = aPos;
    vTexCoor = (textureTransform * aTexCoor).xy;
}
