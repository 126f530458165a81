// Stand-in for the learning server: SCORM 1.2 calls shared by the SCO pages of this package.
var API = null, start = new Date();
function findAPI(w) { for (var n = 0; w && n < 10; n++) { if (w.API) return w.API; if (w.parent == w) break; w = w.parent; } return null; }
function scoStart() {
  API = findAPI(window) || (window.opener && findAPI(window.opener));
  if (!API) { document.getElementById('status').innerHTML = 'No SCORM API found'; return; }
  API.LMSInitialize('');
  var st = API.LMSGetValue('cmi.core.lesson_status');
  if (st == '' || st == 'not attempted') API.LMSSetValue('cmi.core.lesson_status', 'incomplete');
  document.getElementById('status').innerHTML = 'Learner: ' + API.LMSGetValue('cmi.core.student_name') + ' - status: ' + API.LMSGetValue('cmi.core.lesson_status');
}
function pad(n) { return (n < 10 ? '0' : '') + n; }
function scoFinish(score) {
  if (!API) return;
  var s = Math.round((new Date() - start) / 1000);
  API.LMSSetValue('cmi.core.session_time', pad(Math.floor(s / 3600)) + ':' + pad(Math.floor(s / 60) % 60) + ':' + pad(s % 60));
  if (score != null) {
    API.LMSSetValue('cmi.core.score.raw', '' + score);
    API.LMSSetValue('cmi.core.score.min', '0');
    API.LMSSetValue('cmi.core.score.max', '100');
    var m = API.LMSGetValue('cmi.student_data.mastery_score');
    API.LMSSetValue('cmi.core.lesson_status', m !== '' && score < parseFloat(m) ? 'failed' : 'passed');
  } else API.LMSSetValue('cmi.core.lesson_status', 'completed');
  API.LMSSetValue('cmi.core.exit', '');
  API.LMSCommit('');
  API.LMSFinish('');
  document.getElementById('status').innerHTML = 'Finished: ' + API.LMSGetValue('cmi.core.lesson_status');
}
