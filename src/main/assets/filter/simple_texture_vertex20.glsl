attribute vec4 aPos;
attribute vec2 aTexCoor;
varying vec2 vTexCoor;
void main() {
    gl_Position = aPos;
    vTexCoor = aTexCoor;
}
