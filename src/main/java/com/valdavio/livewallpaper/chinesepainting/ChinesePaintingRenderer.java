/*
 * Builds every layer of the painting as textured quads in the constructor and records each texture
 * and buffer in glcaches so that onSurfaceCreated can bind them to the GL context. The layers are
 * a water plane, nine mountain and hill rectangles, clouds, a bird and boats. Each drawn frame,
 * onDrawFrame first moves the camera toward the latest wallpaper offset and then draws the layers
 * back to front, advancing the animated models as it goes. Offsets from onOffsetsChanged only set
 * a target, and moveCamera pans toward it a bounded amount per frame. Objects must be created
 * before onSurfaceCreated runs, or that call does not bind them.
 */
package com.valdavio.livewallpaper.chinesepainting;

import android.content.Context;
import android.opengl.GLU;
import android.util.Log;

import com.valdavio.livewallpaper.GLCache;
import com.valdavio.livewallpaper.GLTexture;
import com.valdavio.livewallpaper.GLVBO;
import com.valdavio.livewallpaper.GLWallpaperService;
import com.valdavio.livewallpaper.chinesepainting.lite.R;

import static com.valdavio.livewallpaper.util.ModelHelper.buildIntBuffer;
import static com.valdavio.livewallpaper.util.ModelHelper.buildShortBuffer;

import java.io.IOException;
import java.nio.Buffer;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

public class ChinesePaintingRenderer implements GLWallpaperService.Renderer {
    /**
     * Offset distance still to travel, that is the target offset minus currentXOffset; moveCamera
     * consumes it in steps and it reaches exactly 0 when done.
     */
    float xOffsetMove;
    /**
     * Wallpaper offset the camera has reached so far; only moveCamera advances it.
     */
    float currentXOffset;
    /**
     * Every texture and buffer made through initGLTexture or initGLVBO, in creation order;
     * onSurfaceCreated binds each of them to the current context.
     */
    List<GLCache> glcaches = new ArrayList<GLCache>();

    SceneModel[] scenes;  
    WaterModel water;
    BirdModel bird;
    CloudModel[] clouds;
    BoatModel[] boats;
    /**
     * Texture coordinates for the four-corner quads from genRect, shared by the bird, cloud and
     * boat frames.
     */
    GLVBO texVBO40x1;
    /**
     * Indices 0 to 3, drawn as one triangle strip over a genRect quad.
     */
    GLVBO idxVBO4;
    /**
     * Texture coordinates for six-vertex rectangles, shared by all scene and water frames.
     */
    GLVBO texVBO60x1;
    GLVBO idxVBO6;
    
    float lookAtX;          //视点位置
    float lookAtY; 
    float lookAtZ; 
    
    float camX;     //摄像机的位置
    float camY; 
    float camZ; 

    public void initTexture() {
    }

    @Override
    public void onSettingChanged(GL10 gl, int cubeIDPub) {
    }

    private Context context;
    
    public ChinesePaintingRenderer(Context context)
            throws IOException
    {
        // In GL_FIXED 16.16 format 0x10000 is 1.0, so the pairs are (0,1), (1,1), (0,0), (1,0),
        // matching genRect's corner order bottom-left, bottom-right, top-left, top-right; the
        // bottom edge gets t = 1.
        this.texVBO40x1 = initGLVBO(buildIntBuffer(8, new int[]{0, 0x10000, 0x10000, 0x10000, 0, 0, 0x10000, 0}));
        this.idxVBO4 = initGLVBO(buildShortBuffer(4, new short[]{0,1,2,3}));
        // Pairs (1,0), (1,1), (0,1), (0,1), (0,0), (1,0) follow the vertex order of every
        // six-vertex rectangle below: right-top, right-bottom, left-bottom twice, left-top,
        // right-top.
        this.texVBO60x1 = initGLVBO(buildIntBuffer(12, new int[]{
                0x10000,0,0x10000,0x10000,0, 0x10000,0, 0x10000,
                0, 0 ,0x10000,0
                }));
        this.idxVBO6 = initGLVBO(buildShortBuffer(6, new short[]{0,1,2,3,4,5}));
        // Camera and look-at point share x and y, so the view axis stays parallel to -z;
        // moveCamera keeps it that way by moving both x values together.
        lookAtX = -748;          //视点位置
        lookAtY = 70; 
        lookAtZ = -38; 
        
        camX = -748;     //摄像机的位置
        camY = 70; 
        // The layers lie at z of about 9 to 15 (for example 652790 / 65536 ≈ 9.96), about 1890
        // units in front of the camera, inside the 800 to 2600 depth range set in resize.
        camZ = 1900; 	//摄像机开始时的事在z轴方向，指向-z方向，因此默认屏幕面对着你
        // At most 0.05 of wallpaper offset is crossed per drawn frame.
        xSpeed = 0.05f;

        this.context = context;
        
        if (scenes == null){
            // One rectangle per layer: six vertices of x, y, z in 16.16 fixed point forming two
            // triangles, in the vertex order texVBO60x1 expects. Index i here pairs with
            // scene_t[i], so both arrays must keep the same length and order.
            int[][] scene_xyz = new int[][]{
                    new int[]{
                        68285032,61908448,652790,  
                        68285032,-88173200,655368,   
                        -81796616,-88173200,655368,  
                        -81796616,-88173200,655368,   
                        -81796616,61908448,652790,   
                        68285032,61908448,652790
                    },
                    new int[]{
                            58019360,41220360,718068,  
                            58019360,-1378037,720897,   
                            15244302,-1378037,720897,  
                            15244302,-1378037,720897,   
                            15244302,41220360,718068,   
                            58019360,41220360,718068
                        },//1
                        new int[]{
                            33115804,56783712,718068,  
                            33115804,-22390938,720899,   
                            -46058844,-22390938,720899,  
                            -46058844,-22390938,720899,   
                            -46058844,56783712,718068,   
                            33115804,56783712,718068
                        },//2
                        new int[]{
                            69506656,25346104,783349,  
                            69506656,-34322768,786436,   
                            9812704,-34322768,786436,  
                            9812704,-34322768,786436,   
                            9812704,25346104,783349,   
                            69506656,25346104,783349
                        },//3
                        new int[]{
                            46924532,17273006,913907,  
                            46924532,-28602194,917507,   
                            1108453,-28602194,917507,  
                            1108453,-28602194,917507,   
                            1108453,17273006,913907,   
                            46924532,17273006,913907
                        },//4
                        new int[]{
                            68995688,-7295588,848630,  
                            68995688,-53153560,851973,   
                            22998562,-53153560,851973,  
                            22998562,-53153560,851973,   
                            22998562,-7295588,848630,   
                            68995688,-7295588,848630
                        },//5
                        new int[]{
                            -22243096,18108048,913907,  
                            -22243096,-40874352,917508,   
                            -81028424,-40874352,917508,  
                            -81028424,-40874352,917508,   
                            -81028424,18108048,913907,   
                            -22243096,18108048,913907
                        },//6
                        new int[]{
                            -17063508,7265344,979187,  
                            -17063508,-48440256,983045,   
                            -72519904,-48440256,983045,  
                            -72519904,-48440256,983045,   
                            -72519904,7265344,979187,   
                            -17063508,7265344,979187
                        },//7
                        new int[]{
                            34545560,7278240,972659,  
                            34545560,-48427360,976492,   
                            -21160040,-48427360,976492,  
                            -21160040,-48427360,976492,   
                            -21160040,7278240,972659,   
                            34545560,7278240,972659
                        },//8
            };
            int[] scene_t = new int[]{
                    R.drawable.mountain,
                    R.drawable.mountain2,
                    R.drawable.mountain3,
                    R.drawable.mountain_r1,
                    R.drawable.mountain_r2,
                    R.drawable.mountain_r3,
                    R.drawable.mountain_l,
                    R.drawable.hill1,
                    R.drawable.hill2
            };
            
            // Each SceneModel gets its own texture, without mipmaps, and its own vertex buffer,
            // but shares texVBO60x1 and idxVBO6.
            scenes = new SceneModel[scene_t.length];
            for (int i = 0; i < scenes.length; i++){
                scenes[i] = new SceneModel(String.format("scene_%d",i), new Frame(initGLTexture(scene_t[i], false),
                		initGLVBO(buildIntBuffer(18, scene_xyz[i])),
                		texVBO60x1,idxVBO6));
            }
        }
        
        
        if (water == null){
            // all water frames share one vertex buffer
            GLVBO waterVtxVBO = initGLVBO(
 	                buildIntBuffer(18, new int[]{
                            69607064,75254016,587511,  
                            69607064,-75254016,589832,   
                            -80900968,-75254016,589832,  
                            -80900968,-75254016,589832,   
                            -80900968,75254016,587511,   
 	                		69607064,75254016,587511, 	                
 	                }));
	        // Ten frames, water00 to water09, which WaterModel steps through as an animation.
	        Frame[] waterFrame = new Frame[]{
	            new Frame(initGLTexture(R.drawable.water00, false), waterVtxVBO,
	                  texVBO60x1,
	            		idxVBO6
	            ), 
	            new Frame(initGLTexture(R.drawable.water01, false), waterVtxVBO,
	            		texVBO60x1,
	            		idxVBO6
	            ), 
	              new Frame(initGLTexture(R.drawable.water02, false), waterVtxVBO,
		            	texVBO60x1,
		            		idxVBO6
		            ) ,
	              new Frame(initGLTexture(R.drawable.water03, false), waterVtxVBO,
		            	texVBO60x1,
		            		idxVBO6
		            ),
	              new Frame(initGLTexture(R.drawable.water04, false), waterVtxVBO,
		            	texVBO60x1,
		            		idxVBO6
		            ),
	              new Frame(initGLTexture(R.drawable.water05, false), waterVtxVBO,
		            	texVBO60x1,
		            		idxVBO6
		            ),
	              new Frame(initGLTexture(R.drawable.water06, false), waterVtxVBO,
		            	texVBO60x1,
		            		idxVBO6
		            ),
	                         new Frame(initGLTexture(R.drawable.water07, false), waterVtxVBO,
				            	texVBO60x1,
				            		idxVBO6
				            ),
			         new Frame(initGLTexture(R.drawable.water08, false), waterVtxVBO,
				            	texVBO60x1,
				            		idxVBO6
				            ),
			         new Frame(initGLTexture(R.drawable.water09, false), waterVtxVBO,
					            	texVBO60x1,
					            		idxVBO6
					        )
	        };
        	water = new WaterModel("water", waterFrame);
        }
        // These run in the constructor so that their textures and buffers are already in glcaches
        // when onSurfaceCreated binds them.
        showCloud(true);
        showBird(true);
        showBoats(50);
    }
    
    /**
     * Creates the texture and records it in glcaches; only objects recorded before
     * onSurfaceCreated runs are bound in that call.
     */
    GLTexture initGLTexture(int resId, boolean useMipmap){
        GLTexture t = new GLTexture(context, resId, useMipmap);
        this.glcaches.add(t);
        return t;
    }

    /**
     * Wraps a client buffer as a GLVBO and records it in glcaches, so it is bound together with
     * the textures.
     */
    GLVBO initGLVBO(Buffer buffer){
        GLVBO o = new GLVBO(buffer);
        this.glcaches.add(o);
        return o;
    }
    
    /**
     * Returns the four corners of a square centred on the origin at z = 0, in 16.16 fixed point,
     * ordered bottom-left, bottom-right, top-left, top-right for a triangle strip. For example,
     * size 200 gives s = 65536 × 200 = 13107200, a square from -200 to 200 units on each axis. The
     * int cast truncates, and a size of 32768 or more overflows int.
     */
    int[] genRect(float size){
    	int s = (int)(0x10000 * size);
        return new int[]{
                -s,-s,0,  
                s,-s,0,   
                -s,s,0,  
                s,s,0,   
        };
    }

    /**
     * Builds nine mipmapped frames that share one 400 × 400 quad and the common strip buffers.
     * Every call adds one more buffer and nine more textures to glcaches.
     */
    synchronized BirdModel newBird() throws IOException{
    	GLVBO vtxVBO = initGLVBO(buildIntBuffer(12, genRect(200)));
        int[] BIRD_TEXTURES_ID = new int[]{
                R.drawable.b00,
                R.drawable.b01,
                R.drawable.b02,
                R.drawable.b03,
                R.drawable.b04,
                R.drawable.b05,
                R.drawable.b06,
                R.drawable.b07,
                R.drawable.b08
        };
        Frame[] birdFrames = new Frame[BIRD_TEXTURES_ID.length];
        for (int i = 0; i < BIRD_TEXTURES_ID.length; i++){
            birdFrames[i] = new Frame(initGLTexture(BIRD_TEXTURES_ID[i], true), vtxVBO, texVBO40x1, idxVBO4);
        }

        return new BirdModel("bird", birdFrames);
    }

    /**
     * Creates the bird only when b is true and no bird exists yet; passing false never removes
     * one. If creation throws, bird stays null and onDrawFrame skips it.
     */
    void showBird(boolean b){
        if (b && bird == null) {
            Log.d(TAG, "Show bird.");
            try {
                bird = newBird();
            } catch (IOException e) {
                e.printStackTrace();
            }		
        }
    }
    
    void showCloud(boolean b){
    	// Half-size of the shared cloud quad, so each cloud covers 2000 × 2000 units before any
    	// translation.
    	float range = 1000;
    	if (b && clouds == null) {
            Log.d(TAG, "Show clouds.");
        	GLVBO vtxVBO = initGLVBO(buildIntBuffer(12, genRect(range)));
            int[] CLOUD_TEXTURES_ID = new int[]{
                    R.drawable.cloud,
                    R.drawable.cloud1
            };
            Frame[] cloudFrames = new Frame[CLOUD_TEXTURES_ID.length];
            for (int i = 0; i < CLOUD_TEXTURES_ID.length; i++){
            	cloudFrames[i] = new Frame(initGLTexture(CLOUD_TEXTURES_ID[i], false), vtxVBO, texVBO40x1, idxVBO4);
            }
            // One cloud that travels between two points. Each row holds x, y and z, followed by
            // the lower and upper bound of the random per-step speed that CloudModel picks for the
            // leg toward that point.
            this.clouds = new CloudModel[]{
            		new CloudModel("cloud_0", new float[][]{
                        	{2399.243f,-385.285f,11.7f,2,5}, 
                        	{-2640.284f,-385.285f,11.7f,3,6}, 
                        }, cloudFrames),
            };
    	}
    }
    /**
     * Builds the boats only once. The arrays boatSize, boatTexturesID, boatLocations and
     * clockwises are read by the same index, and the length of boatTexturesID sets how many boats
     * exist.
     */
    synchronized void showBoats(int speedFactor){
        if (boats == null){
            float[] boatSize = new float[]{
            	    120
            };
            int[] boatTexturesID = {
            		R.drawable.boat00
            };
            float[][][] boatLocations = {
                {{720.217f,-475.029f,14.5f, 0.5f, 0.6f}},
            };
            boolean[] clockwises = new boolean[]{
            		false
            };
            boats = new BoatModel[boatTexturesID.length];

            for (int i = 0; i < boatTexturesID.length; i++){
            	GLTexture texture = initGLTexture(boatTexturesID[i], true);
            	GLVBO vtxVBO = initGLVBO(buildIntBuffer(12, genRect(boatSize[i])));
                boats[i] = new BoatModel(
                    "boat_"+i, new Frame(texture, vtxVBO, texVBO40x1, idxVBO4),
                        boatLocations[i],
                    clockwises[i]);
            }
        }
    }

    private static final String TAG = "Chinese Painting";


    /**
     * Sets a perspective projection whose vertical angle widens as the screen's sides differ more,
     * since dimRatio is the short side over the long side. For example, 1080 × 1920 gives a
     * dimRatio of 0.5625 and fovY ≈ 46.2° at aspect 0.5625, while a square screen gives 26°.
     */
    private void resize(GL10 gl,int w, int h) {
        Log.d(TAG, String.format("Resize: w=%d, h=%d.",w,h));
        gl.glMatrixMode(GL10.GL_PROJECTION);
        gl.glLoadIdentity();
        gl.glViewport(0, 0, w, h);
        float dimRatio;
        if (w < h) {
            dimRatio = w / (float) h;
        } else {
            dimRatio = h / (float) w;
        }
        
        float fovY = 26.0f / dimRatio;
        GLU.gluPerspective(gl, fovY, w / (float) h, 800, 2600);
        // Leaves the modelview matrix current, as moveCamera and the draw code expect.
        gl.glMatrixMode(GL10.GL_MODELVIEW);
    }

    /**
     * Replaces the pending move rather than adding to it: the new target minus where the camera
     * already is.
     */
    private void cameraChange(float xOffset)
    {
        xOffsetMove = xOffset - currentXOffset;
    }
    
    float xSpeed ;
    /**
     * Each call moves at most xSpeed of offset toward the target, turns that into world x with
     * factor 1327, then reloads the view matrix. For example, a pending move of 0.12 takes steps
     * of 0.05, 0.05 and 0.02, moving camX by 66.35, 66.35 and 26.54. The last step equals the
     * remainder, so xOffsetMove lands on exactly 0 and movement stops.
     */
    void moveCamera(GL11 gl){
    	if (xOffsetMove != 0){
        	float xStep = 0;
        	if (Math.abs(xOffsetMove) > xSpeed){
        		if (xOffsetMove > 0){
        			xStep = xSpeed;
        		}
        		else 
        			xStep = -xSpeed;
        	}
        	else xStep = xOffsetMove;
        	float multiF = 1327;
        	camX += multiF*xStep;
        	// Look-at x follows the camera, so the view pans instead of turning.
        	lookAtX = camX;
        	currentXOffset += xStep;
        	xOffsetMove -= xStep;
        }
    	// The view is rebuilt from identity every frame, so the model translations pushed later
    	// start from the camera transform alone.
    	gl.glLoadIdentity();
    	//视点变换
    	GLU.gluLookAt(gl, camX, camY, camZ, lookAtX, lookAtY, lookAtZ, 0, 1, 0);
    }
    
    public void onSurfaceCreated(GL10 gl, EGLConfig paramEGLConfig)
    {
        Log.d(TAG, "onSurfaceCreated");
        gl.glEnable(GL10.GL_MULTISAMPLE);
        gl.glEnable(GL10.GL_TEXTURE_2D);
        gl.glActiveTexture(GL10.GL_TEXTURE0);
        gl.glClientActiveTexture(GL10.GL_TEXTURE0);
        

        // Every draw reads positions and texture coordinates from arrays, so both client states
        // stay enabled for the life of the surface.
        gl.glEnableClientState(GL11.GL_TEXTURE_COORD_ARRAY);
        gl.glEnableClientState(GL11.GL_VERTEX_ARRAY);
        
        gl.glEnable(GL10.GL_DEPTH_TEST);
        gl.glDepthFunc(GL10.GL_LESS);
        
        gl.glEnable(GL10.GL_BLEND);
        // With GL_ONE as the source factor, blending expects texture colours already multiplied by
        // their alpha.
        gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
        

        // Alpha test drops faint fragments entirely, so they neither blend nor write depth and
        // cannot hide layers drawn after them; onDrawFrame sets the threshold for each group.
        gl.glEnable(GL10.GL_ALPHA_TEST);

        gl.glShadeModel(GL10.GL_SMOOTH);
        gl.glHint(GL10.GL_PERSPECTIVE_CORRECTION_HINT, GL10.GL_NICEST);

        gl.glMatrixMode(GL10.GL_MODELVIEW);

        int i = gl.glGetError();
        if (i != GL10.GL_NO_ERROR)
            Log.e("GLError:", "init error: " + i);
        // Binds every cached texture and buffer to this new context; the cast requires the context
        // to support GL11.
        GL11 gl11 = (GL11)gl;
        for (GLCache c : this.glcaches){
            c.bind(gl11);
        }
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        Log.d(TAG, "onSurfaceChanged");
        resize(gl,width,height);
    }


    public void onDrawFrame(GL10 gl)
    {
        // Draw order is fixed: water, scene layers, clouds, bird, boats. With depth testing on, a
        // translucent edge blends only with what was drawn before it, so layers further back must
        // come first.
        gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
        
        GL11 gl11 = (GL11)gl;
        // The camera moves before any draw, so all models use this frame's view.
        moveCamera(gl11);

        
        // Threshold 0.2 applies to the water and the scene layers.
        gl.glAlphaFunc(GL10.GL_GREATER, 0.2f);

        //water
        gl.glPushMatrix();
        // getFrame also advances the water animation, so it must run exactly once per drawn frame.
        Frame frame = this.water.getFrame();
        gl.glMatrixMode(GL10.GL_TEXTURE);
        gl.glBindTexture(GL10.GL_TEXTURE_2D, frame.getTexture().texId);
        gl.glMatrixMode(GL10.GL_MODELVIEW);
   
        gl11.glBindBuffer(GL11.GL_ARRAY_BUFFER, frame.getVtx().VBO);
        gl11.glVertexPointer(3, GL10.GL_FIXED, 0, 0);
        gl11.glBindBuffer(GL11.GL_ARRAY_BUFFER, frame.getTex().VBO);
        gl11.glTexCoordPointer(2, GL10.GL_FIXED, 0, 0);
        gl11.glBindBuffer(GL11.GL_ELEMENT_ARRAY_BUFFER, frame.getIdx().VBO);
        // The count is the index buffer's capacity, six here; offset 0 reads from the bound
        // element buffer.
        gl11.glDrawElements(GL10.GL_TRIANGLE_STRIP, 
        		frame.getIdx().buffer.capacity(), GL10.GL_UNSIGNED_SHORT, 0);
        gl.glPopMatrix();
       
        //scene
        for (SceneModel scene : scenes){
        	gl.glPushMatrix();
        	frame = scene.getFrame();
        	gl.glMatrixMode(GL10.GL_TEXTURE);
        	gl.glBindTexture(GL10.GL_TEXTURE_2D, frame.getTexture().texId);
        	gl.glMatrixMode(GL10.GL_MODELVIEW);
        	gl11.glBindBuffer(GL11.GL_ARRAY_BUFFER, frame.getVtx().VBO);
        	gl11.glVertexPointer(3, GL10.GL_FIXED, 0, 0);
        	gl11.glBindBuffer(GL11.GL_ARRAY_BUFFER, frame.getTex().VBO);
        	gl11.glTexCoordPointer(2, GL10.GL_FIXED, 0, 0);
        	gl11.glBindBuffer(GL11.GL_ELEMENT_ARRAY_BUFFER, frame.getIdx().VBO);
        	// Scenes use GL_TRIANGLES, so their six indices form two separate triangles.
        	gl11.glDrawElements(GL10.GL_TRIANGLES, 
        			frame.getIdx().buffer.capacity(), GL10.GL_UNSIGNED_SHORT, 0);
        	gl.glPopMatrix();
        }
        
        if (clouds != null){
        	// Clouds keep fragments down to alpha 0.01, far fainter than the 0.2 used for the
        	// scenery.
        	gl.glAlphaFunc(GL10.GL_GREATER, 0.01f);
        	for (CloudModel cloud : clouds){
        		// move runs before the location is read, so the cloud is drawn at its updated
        		// position.
        		cloud.move();
        		gl.glPushMatrix();
        		frame = cloud.getFrame();
        		gl.glMatrixMode(GL10.GL_TEXTURE);
        		gl.glBindTexture(GL10.GL_TEXTURE_2D, frame.getTexture().texId);
        		gl.glMatrixMode(GL10.GL_MODELVIEW);
        		float[] location = cloud.getLocation();
        		// The translation places the shared origin-centred quad; the push and pop keep it
        		// from affecting the next model.
        		gl11.glTranslatef(location[0], location[1], location[2]);
        		gl11.glBindBuffer(GL11.GL_ARRAY_BUFFER, frame.getVtx().VBO);
        		gl11.glVertexPointer(3, GL10.GL_FIXED, 0, 0);
        		gl11.glBindBuffer(GL11.GL_ARRAY_BUFFER, frame.getTex().VBO);
        		gl11.glTexCoordPointer(2, GL10.GL_FIXED, 0, 0);
        		gl11.glBindBuffer(GL11.GL_ELEMENT_ARRAY_BUFFER, frame.getIdx().VBO);
        		gl11.glDrawElements(GL10.GL_TRIANGLE_STRIP, 
        				frame.getIdx().buffer.capacity(), GL10.GL_UNSIGNED_SHORT, 0);
        		gl.glPopMatrix();
        	}	
        }
        
        // The bird and the boats use a threshold of 0.1.
        gl.glAlphaFunc(GL10.GL_GREATER, 0.1f);
        if (bird != null){
            bird.move();
            gl.glPushMatrix();
            frame = bird.getFrame();
            gl.glMatrixMode(GL10.GL_TEXTURE);
            gl.glBindTexture(GL10.GL_TEXTURE_2D, frame.getTexture().texId);
            gl.glMatrixMode(GL10.GL_MODELVIEW);
            float[] location = bird.getLocation();
            gl11.glTranslatef(location[0], location[1], location[2]);
            // A uniform scale of the 400-unit bird quad.
            gl11.glScalef(bird.getScale(), bird.getScale(), bird.getScale());
            // A 180° turn about y mirrors the quad horizontally, so the same frames face the other
            // way.
            if (bird.isFlyL2R()){
            	gl11.glRotatef(180f, 0, 1,0 );
            }
            
            gl11.glBindBuffer(GL11.GL_ARRAY_BUFFER, frame.getVtx().VBO);
            gl11.glVertexPointer(3, GL10.GL_FIXED, 0, 0);
            gl11.glBindBuffer(GL11.GL_ARRAY_BUFFER, frame.getTex().VBO);
            gl11.glTexCoordPointer(2, GL10.GL_FIXED, 0, 0);
            gl11.glBindBuffer(GL11.GL_ELEMENT_ARRAY_BUFFER, frame.getIdx().VBO);
            gl11.glDrawElements(GL10.GL_TRIANGLE_STRIP, 
                    frame.getIdx().buffer.capacity(), GL10.GL_UNSIGNED_SHORT, 0);
            gl.glPopMatrix();
        }
        if (boats != null){
        	for (BoatModel boat : boats){
        		// Each boat advances once per drawn frame, before its location is read.
        		boat.move();
        		gl.glPushMatrix();
        		frame = boat.getFrame();
        		gl.glMatrixMode(GL10.GL_TEXTURE);
        		gl.glBindTexture(GL10.GL_TEXTURE_2D, frame.getTexture().texId);
        		gl.glMatrixMode(GL10.GL_MODELVIEW);
        		float[] location = boat.getLocation();
        		gl11.glTranslatef(location[0], location[1], location[2]);
        		gl11.glScalef(boat.getScale(), boat.getScale(), boat.getScale());
        		gl11.glBindBuffer(GL11.GL_ARRAY_BUFFER, frame.getVtx().VBO);
        		gl11.glVertexPointer(3, GL10.GL_FIXED, 0, 0);
        		gl11.glBindBuffer(GL11.GL_ARRAY_BUFFER, frame.getTex().VBO);
        		gl11.glTexCoordPointer(2, GL10.GL_FIXED, 0, 0);
        		gl11.glBindBuffer(GL11.GL_ELEMENT_ARRAY_BUFFER, frame.getIdx().VBO);
        		gl11.glDrawElements(GL10.GL_TRIANGLE_STRIP, 
        				frame.getIdx().buffer.capacity(), GL10.GL_UNSIGNED_SHORT, 0);
        		gl.glPopMatrix();
        	}	
        }
    }


    @Override
    public void onOffsetsChanged(GL10 gl, float xOffset) {
        cameraChange(xOffset);
    }
    
}
